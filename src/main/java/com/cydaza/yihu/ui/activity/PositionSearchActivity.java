/*
 * Lets the user find a place by keyword within the city stored in PrefsStore and returns the
 * chosen place to the caller. onCreate loads the selected city and the saved history, wires up the
 * input, clear button and both lists, and hides the history panel when there is no history.
 * searchPoi starts an asynchronous AMap POI search. Its answer arrives in onPoiSearched, which
 * refills searchResults and shows one of three views: the result list, the empty view or the error
 * view. finishWithResult hands a pick back under the "my_poi_item" extra, and onDestroy writes
 * historyItems back to PrefsStore.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.store.PrefsStore;
import com.cydaza.yihu.ui.adapter.PoiAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

public class PositionSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    View emptyView;
    View errorView;
    /**
     * Filled from PrefsStore in onCreate and written back in onDestroy, so its contents when the
     * screen closes are what the next visit shows.
     */
    final ArrayList<MyPoiItem> historyItems = new ArrayList<>();
    /**
     * Backing list of resultAdapter. Each successful search clears and refills it in place, so the
     * adapter keeps pointing at the same list.
     */
    private final ArrayList<MyPoiItem> searchResults = new ArrayList<>();
    BaseAdapter historyAdapter;
    PoiAdapter resultAdapter;
    SwipeRefreshLayout refreshLayout;
    EditText searchInput;
    ImageButton clearButton;
    private Config.Place place;
    private ListView resultList;
    private PoiSearch.Query query;
    LayoutInflater inflater;
    /**
     * 搜索历史
     */
    private View historyPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_search);
        inflater = LayoutInflater.from(this);
        place = PrefsStore.getSelectedCity(this);
        // A null history from the store is treated as empty.
        ArrayList<MyPoiItem> poiHistory = PrefsStore.getSearchPoiHistory(this);
        if (poiHistory != null) {
            historyItems.addAll(poiHistory);
        }
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new SearchClearClick(this));
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        historyPanel = findViewById(R.id.flex_panel);
        ListView historyList = (ListView) historyPanel.findViewById(R.id.flex_list);
        historyAdapter = new PoiHistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new PoiHistoryItemClick(this));
        // With nothing saved, the panel starts hidden. updateVisibility(false) only hides it and
        // does not refresh the adapter.
        if (historyItems.size() == 0) {
            updateVisibility(false);
        }
        historyPanel.findViewById(R.id.clear_history).setOnClickListener(new HistoryClearClick(this));
        emptyView = findViewById(R.id.search_empty);
        errorView = findViewById(R.id.search_error);
        errorView.findViewById(R.id.retry).setOnClickListener(new SearchSubmitClick(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // 搜索的时候不允许下拉刷新
        refreshLayout.setEnabled(false);
        resultList = (ListView) findViewById(R.id.list);
        resultAdapter = new PoiAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new PoiResultItemClick(this));
        setBackButton();
    }

    @Override
    protected void onDestroy() {
        // History is saved before super.onDestroy, so the list as it stands when the screen closes
        // is what gets stored.
        PrefsStore.saveSearchPoiHistory(this, historyItems);
        super.onDestroy();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        refreshLayout.setRefreshing(false);
        // Success means result code 0 with a non-null POI list. Any other code, or a null list,
        // shows the error view and leaves the previous results in searchResults.
        if (code == 0 && result.getPois() != null) {
            searchResults.clear();
            for (int i = 0; i < result.getPois().size(); i++) {
                searchResults.add(new MyPoiItem(result.getPois().get(i)));
            }
            resultAdapter.notifyDataSetChanged();
            // A successful but empty answer, e.g. zero POIs for the keyword, shows the empty view
            // instead of an empty list.
            if (searchResults.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int code) {
    }

    void searchPoi(String key) {
        // An empty key clears query and starts no search, so the spinner is not turned on, no
        // callback follows and the views keep their current state.
        if (StringUtils.isEmpty(key)) {
            query = null;
        } else {
            refreshLayout.setRefreshing(true);
            // Keyword search limited to the '|'-separated POI categories and to the selected
            // city's name. place comes from PrefsStore in onCreate.
            query = new PoiSearch.Query(key, "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务" +
                    "|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务" +
                    "|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", place.getName());
            // Only the first page, of at most 10 POIs, is requested; nothing here asks for later
            // pages.
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Ends the screen with RESULT_OK and the chosen item as a serializable extra.
     * PositionSelectActivity reads it back with getSerializableExtra under the same key.
     */
    void finishWithResult(MyPoiItem poiItem) {
        Intent intent = new Intent();
        intent.putExtra("my_poi_item", poiItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * true refreshes the history list and shows it alone, hiding the error, empty and result
     * views; the panel itself is hidden when history is empty. false only hides the history panel
     * and leaves the other views as they are.
     */
    void updateVisibility(boolean update) {
        if (update) {
            historyAdapter.notifyDataSetChanged();
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            if (historyItems.size() > 0) {
                historyPanel.setVisibility(View.VISIBLE);
            } else {
                historyPanel.setVisibility(View.GONE);
            }
        } else {
            historyPanel.setVisibility(View.GONE);
        }
    }
}
