/*
 * Fetches the record items of one care log. The log id is used only in the URL path, and no params
 * are added, not even a token. parseResponse turns the data array into the list that getRecords
 * returns.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.RecordItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class RecordListRequest extends BaseRequest {

	private String logId;
	private ArrayList<RecordItem> records;

	public RecordListRequest(String logId) {
		super();
		this.logId = logId;
	}

	@Override
	public String getUrl() {
		// For example, logId "7" gives .../v6/logs/7, under the same base path that the month log
		// query calls without an id.
		return "https://api.nursing.example/v6/logs/" + logId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				records = RecordItem.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<RecordItem> getRecords() {
		return records;
	}

}
