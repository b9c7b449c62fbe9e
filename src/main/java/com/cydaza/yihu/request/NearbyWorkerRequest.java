/*
 * Searches for workers near a point. The request starts with no params, and callers add location,
 * city and range through the add methods before it is sent. parseResponse expects the list under
 * data.items, and getWorkers returns it.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Worker;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class NearbyWorkerRequest extends BaseRequest {

	private ArrayList<Worker> workers;
	
	public NearbyWorkerRequest() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/nearby-workers";
	}

	public void addLocation(double latitude, double longitude){
		// String.valueOf keeps the double's text form, so 31.2 becomes "31.2". Each call appends
		// new pairs, so calling this twice adds two latitude and two longitude entries.
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
	}
	
	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				workers = Worker.parseList(dataObj.getString("items"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public void addCityId(String cityId) {
		params.add(new BasicNameValuePair("city_id", cityId));
	}

	public void addRange(String range) {
		params.add(new BasicNameValuePair("range", range));
	}

	public ArrayList<Worker> getWorkers() {
		return workers;
	}

}
