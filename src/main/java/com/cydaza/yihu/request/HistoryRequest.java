/*
 * Fetches history entries for one history id, sending the worker id and an optional access token
 * as params. parseResponse reads the code/msg/data reply, and getHistories returns the parsed
 * list, which is null before a successful parse.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.History;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class HistoryRequest extends BaseRequest {

	private String historyId;
	private ArrayList<History> histories;

	public HistoryRequest(String historyId, String workerId, String accessToken) {
		super();
		// The token is only added when it is neither null nor empty, so a call without one carries
		// just workerId. workerId itself is added without a check, even when it is null.
		if(accessToken != null && !accessToken.equals("")){
			params.add(new BasicNameValuePair("access-token", accessToken));
		}
		params.add(new BasicNameValuePair("workerId", workerId));
		this.historyId = historyId;
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/histories/" + historyId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				histories = History.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<History> getHistories() {
		return histories;
	}

}
