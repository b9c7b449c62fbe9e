/*
 * Lets the user pick a place on a 2D AMap map, with the places near the map centre listed below
 * it. The activity is the map's LocationSource: activate starts location updates and forwards each
 * fix to the map, and deactivate, called from onPause, stops them. Whenever the camera stops
 * moving, the centre marker bounces and searchNearby looks for POIs within 1000 of the centre;
 * onPoiSearched then refills poiItems with the first row selected. A place picked on the search
 * screen (request 4) is kept at the top of the list, and skipCameraSearch keeps the camera move
 * that follows from starting a second search. The activity forwards its own lifecycle calls to the
 * MapView.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qoo.common.util.ToastUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.ui.adapter.PoiAdapter;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;

public class PositionSelectActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, PoiSearch.OnPoiSearchListener {

    /**
     * One-shot flag. It is set just before a programmatic camera move, and the next
     * onCameraChangeFinish clears it and skips its search.
     */
    boolean skipCameraSearch = false;
    PoiAdapter poiAdapter;
    AMap map;
    /**
     * Place chosen on the search screen. It stays pinned only while results are centred on its
     * exact coordinates, and the first result centred elsewhere clears it.
     */
    private MyPoiItem selectedItem = null;
    private ImageView centerMarker;
    private MapView mapView;
    private OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
    private SwipeRefreshLayout refreshLayout;
    private ListView resultList;
    private ArrayList<MyPoiItem> poiItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_select);
        mapView = (MapView) findViewById(R.id.position_select_map);
        // MapView needs its onCreate before getMap is used below.
        mapView.onCreate(savedInstanceState);
        centerMarker = (ImageView) findViewById(R.id.marker);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // 下拉刷新
        refreshLayout.setEnabled(false);
        resultList = (ListView) findViewById(R.id.list);

        poiAdapter = new PoiAdapter(this, poiItems);
        // The first row is marked selected from the start, and onPoiSearched sets it back to 0
        // after each refill.
        poiAdapter.setSelectedPosition(0);
        resultList.setAdapter(poiAdapter);
        resultList.setOnItemClickListener(new PoiListItemClick(this));
        if (map == null) {
            map = mapView.getMap();
            map.setLocationSource(this);
            // map2d 5.x draws the location fix, and centres on it, only with a location style.
            map.setMyLocationStyle(new MyLocationStyle());
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
            map.setOnCameraChangeListener(this);
            // Enabling my-location makes the map call activate with its listener, which starts the
            // location requests.
            map.setMyLocationEnabled(true);
        }
        setBackButton();
        findViewById(R.id.position_apply).setOnClickListener(new ConfirmPositionClick(this));
        findViewById(R.id.position_search).setOnClickListener(new OpenSearchClick(this));
    }


    /**
     * 搜索周边
     */
    private void searchNearby(LatLonPoint latLonPoint) {
        refreshLayout.setRefreshing(true);
        // With an empty keyword and an empty city, the search runs by category only, limited by
        // the circular bound set below instead of by a city.
        PoiSearch.Query query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务" +
                "|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务" +
                "|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", "");
        // 最大加载
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // The radius of an AMap SearchBound is in metres, so this covers 1000 m around the given
        // point.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * These four plain Location callbacks come with AMapLocationListener and are unused; fixes
     * arrive through the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // locationListener is null after deactivate, so a late fix is dropped instead of being
        // sent to a map that no longer listens.
        if (locationListener != null && aMapLocation != null) {
            locationListener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // Only the first activate creates the proxy and requests updates, so activating again does
        // not register a second time.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // Asks the "lbs" provider for updates at most every 10000 ms or every 10 m of
            // movement.
            locationManager.requestLocationData("lbs", 10000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // The proxy is destroyed, not just stopped, so it is nulled and the next activate
            // builds a fresh one.
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        refreshLayout.setRefreshing(false);
        if (code == 0 && result.getPois() != null) {
            poiItems.clear();
            // 当前选中的..
            LatLonPoint searchPoint = result.getBound().getCenter();
            if (selectedItem != null && (searchPoint.getLatitude() == selectedItem.latitude
                    && searchPoint.getLongitude() == selectedItem.longitude)) {
                poiItems.add(selectedItem);
            } else {
                selectedItem = null;
            }
            // 把选中的那个去掉
            for (int i = 0; i < result.getPois().size(); i++) {
                MyPoiItem myPoiItem = new MyPoiItem(result.getPois().get(i));
                // Skips the result equal to the pinned item so that item appears once. E.g. a
                // pinned item plus 10 results that include it gives 10 rows, with the pinned item
                // first.
                if (selectedItem != null && selectedItem.equals(myPoiItem)) {
                    continue;
                } else {
                    poiItems.add(myPoiItem);
                }
            }
            // Selection goes back to the first row, which is the pinned item when one is kept, and
            // the list scrolls to the top.
            poiAdapter.setSelectedPosition(0);
            poiAdapter.notifyDataSetChanged();
            resultList.setSelection(0);
        } else {
            // On failure, the old list and selection stay as they were and only a toast is shown.
            ToastUtils.show(this, "网络不给力哦");
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int code) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从搜索页面选中的一项
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // The search screen returns a MyPoiItem under "my_poi_item". The nearby search is
            // centred on exactly these coordinates, so onPoiSearched keeps the item pinned.
            selectedItem = (MyPoiItem) data.getSerializableExtra("my_poi_item");
            searchNearby(new LatLonPoint(selectedItem.latitude, selectedItem.longitude));
            // 跳过map 拖动之后的周边搜索
            skipCameraSearch = true;
            // skipCameraSearch has to be set before this move, so that an onCameraChangeFinish
            // caused by the move does not start a second nearby search from the same spot.
            map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(selectedItem.latitude, selectedItem.longitude)));
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 刚刚选定的地图中央的地址, 不需要重新搜索周边...
        if (skipCameraSearch) {
            skipCameraSearch = false;
            return;
        }

        // The marker rises 30 px over 300 ms and, with one reverse repeat, drops back again, 600
        // ms in all.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        centerMarker.startAnimation(animation);
        // 搜索中央的位置附近
        searchNearby(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the activity leaves the foreground; the proxy is rebuilt
        // only if activate is called again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
