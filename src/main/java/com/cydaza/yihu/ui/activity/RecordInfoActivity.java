/*
 * Shows one day's care record. The date, item definitions, patient and an optional existing record
 * arrive through the intent. The record's values are indexed by id for the list adapter, and a
 * header names the recorder when there is one. Days from today back to three days earlier with no
 * named recorder get an edit action. When the edit screen returns a record, the index is updated,
 * the record is handed back as this activity's result, and the screen closes.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordInfo;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;
import com.cydaza.yihu.store.DateUtil;
import com.cydaza.yihu.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.iwf.photopicker.widget.TouchImageView;

public class RecordInfoActivity extends BaseActivity {

	Date date;
	ArrayList<RecordItem> recordItems;
	RecordInfo recordInfo;
	/**
	 * Maps each record item id to its recorded value, filled from recordInfo.dataList; a later
	 * value with a duplicate id replaces the earlier one.
	 */
	HashMap<String, RecordValue> valuesById = new HashMap<String, RecordValue>();
	private RecordInfoAdapter adapter;

	private ListView listView;

	String patientName;

	TouchImageView photoView;

	/**
	 * Set only in onCreate, when the day falls in the editable window and no recorder is named.
	 */
	boolean editable = false;

	private View headerView;

	private View.OnClickListener imageClickListener = new RecordInfoImageClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity finishes for request code 4 even when the edit was cancelled, so leaving
		// the editor also closes this screen.
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				RecordInfo recordInfo = (RecordInfo) data.getSerializableExtra("record_info");
				if (recordInfo != null) {
					this.recordInfo = recordInfo;
					// Values are merged into the existing map without clearing it, so ids absent
					// from the new record keep their previous values.
					for (RecordValue value : recordInfo.dataList) {
						valuesById.put(value.id, value);
					}
					adapter.notifyDataSetChanged();

					// Hands the updated record back so the calling screen can replace its copy.
					Intent intent = new Intent();
					intent.putExtra("record_info", recordInfo);
					setResult(RESULT_OK, intent);
				}
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_info);

		patientName = getIntent().getStringExtra("patient");
		date = (java.util.Date) getIntent().getSerializableExtra("date");
		recordItems = (ArrayList<RecordItem>) getIntent().getSerializableExtra("record_items");
		recordInfo = (RecordInfo) getIntent().getSerializableExtra("record_info");

		photoView = (TouchImageView) findViewById(R.id.record_info_image);
		photoView.setOnClickListener(new RecordInfoHideClickListener(this));

		listView = (ListView) findViewById(R.id.list_view);

		adapter = new RecordInfoAdapter(this, this);
		adapter.setItemClickListener(imageClickListener);

		// The header is added before setAdapter; when no record is passed in, it stays in place
		// with no recorder name set.
		headerView = LayoutInflater.from(this).inflate(R.layout.record_info_header, listView, false);
		listView.addHeaderView(headerView);

		if (recordInfo != null) {
			for (RecordValue value : recordInfo.dataList) {
				valuesById.put(value.id, value);
			}

			if (recordInfo.worker_name != null) {
				TextView v;
				v = (TextView) headerView.findViewById(R.id.worker_name);
				v.setText("记录人: " + recordInfo.worker_name);
			} else {
				// no recorder to show
				listView.removeHeaderView(headerView);
			}
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordInfoItemClickListener(this));

		setBackButton();
		// The title starts as the formatted date and becomes "今天" only when days is 0.
		setTitleText(DateUtil.formatDate(date));

		Date today = new Date();
		long days = DateUtil.daysBetweenDates(date, today);
		if (days == 0) {
			setTitleText("今天");
		}

		// Editable covers days 0 to -3; for example, -2 qualifies and -4 does not, and a record
		// with a named recorder stays read-only.
		if (days <= 0 && days >= -3 && (recordInfo == null || recordInfo.worker_name == null)) {
			editable = true;
			setActionButton("编辑", new RecordInfoEditClickListener(this));
		}
	}

}
