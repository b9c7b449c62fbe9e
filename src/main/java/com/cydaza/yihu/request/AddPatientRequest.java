/*
 * Builds a POST that adds a patient for a user. The constructor sets the token and user id, and
 * addPatientInfo must be called before sending to add the name and ID card number. parseResponse
 * reads only the reply's code: any code but 200 flags an error with the server's msg, while
 * success returns no data.
 */
package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

public class AddPatientRequest extends BaseRequest {

	public AddPatientRequest(String accessToken, String uid) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("user_id", uid));
	}

	public void addPatientInfo(String name, String idcard) {
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("idcard", idcard));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/patients";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code != 200){
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

}
