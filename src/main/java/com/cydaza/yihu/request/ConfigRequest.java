/*
 * Fetches the service settings with a GET. addCityParam must be called before sending to scope
 * them to a city; otherwise no city_id goes out. A 200 reply's data object becomes a Config.
 * Otherwise the request is flagged as an error and getConfig returns null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Config;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class ConfigRequest extends BaseRequest {

	private Config config;

	public ConfigRequest() {
		super();
	}

	public void addCityParam(String cityId) {
		params.add(new BasicNameValuePair("city_id", cityId));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/configs";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				config = Config.parse(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public Config getConfig() {
		return config;
	}

}
