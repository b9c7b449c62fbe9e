/*
 * Fetches the coupons usable for a planned order with a GET, because the method stays at
 * BaseRequest's default and every value goes out as a query param. parseResponse turns the reply's
 * data into Coupon objects when code is 200. Otherwise it flags an error with the server's msg.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Coupon;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

/** The user's coupons for an order of a worker in a city over some days (yyyy-MM-dd). */
public class AvailableCouponRequest extends BaseRequest {

	/**
	 * Stays null until a 200 reply is parsed, so callers must check the result code or null before
	 * using it.
	 */
	private ArrayList<Coupon> coupons;

	public AvailableCouponRequest(String accessToken, String startTime, String endTime, String workerId, String cityId) {
		super();
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("start_time", startTime));
		params.add(new BasicNameValuePair("end_time", endTime));
		params.add(new BasicNameValuePair("worker_id", workerId));
		params.add(new BasicNameValuePair("city_id", cityId));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/coupons";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				// data is handed to Gson as text, so it must hold a JSON array of coupon objects.
				coupons = Coupon.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			// A reply missing code, msg or data also ends here, with the error set but no message.
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}

}
