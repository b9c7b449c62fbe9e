/*
 * Requests a single month care log chosen by user id, patient name and date, all sent as params
 * along with the token. parseResponse parses the data field into one MonthCareLog rather than a
 * list, and getLog returns it.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.MonthCareLog;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class MonthCareLogRequest extends BaseRequest {

	private MonthCareLog log;

	public MonthCareLogRequest(String accessToken, String uid, String patientName, String date) {
		super();
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("patient_name", patientName));
		params.add(new BasicNameValuePair("date", date));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/logs";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				// The whole data value is handed to MonthCareLog.parse as a string. log stays null
				// if the code is not 200 or if parsing throws.
				log = MonthCareLog.parse(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public MonthCareLog getLog() {
		return log;
	}

}
