/*
 * Lets the user pick options for one record item. The ids of sub-values already recorded come in
 * through the intent and seed selectedIds. The adapter and the item-click listener share that set.
 * A confirm action button is wired to the done listener.
 */
package com.cydaza.yihu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qoo.common.util.StringUtils;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.HashSet;

public class RecordItemSelectActivity extends BaseActivity {

	RecordItem recordItem;
	RecordItemSelectAdapter adapter;

	private ListView listView;

	/**
	 * Holds the ids of chosen options, which is shared with the adapter and click listeners
	 * through this activity.
	 */
	HashSet<String> selectedIds = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_item_select);

		// The layout's pull-to-refresh is turned off; nothing on this screen reloads the options.
		findViewById(R.id.swipe_refresh).setEnabled(false);

		recordItem = (RecordItem) getIntent().getSerializableExtra("record_item");
		RecordValue value = (RecordValue) getIntent().getSerializableExtra("record_value");
		// With no existing value the set starts empty; each sub-value id marks one option as
		// preselected.
		if (value != null) {
			for (RecordValue subValue : value.values) {
				selectedIds.add(subValue.id);
			}
		}

		listView = (ListView) findViewById(R.id.list_view);
		// A non-empty caption is shown as a list footer below the options; it must be added before
		// setAdapter below.
		if (!StringUtils.isEmpty(recordItem.caption)) {
			View footerView = LayoutInflater.from(this).inflate(R.layout.more_text, listView, false);
			TextView v = (TextView) footerView.findViewById(R.id.text);
			v.setText(recordItem.caption);
			listView.addFooterView(footerView);
		}

		adapter = new RecordItemSelectAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemSelectItemClickListener(this));

		setTitleText(recordItem.name);
		setBackButton();
		setActionButton("确定", new RecordItemSelectDoneClickListener(this));
	}

}
