/*
 * Fetches the coupons for one coupon id. The constructor keeps the id for the URL path and adds
 * the token and city to params. parseResponse fills the list that getCoupons returns, which stays
 * null until a reply with code 200 has been parsed.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Coupon;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class CouponRequest extends BaseRequest {
	
	private String couponId;
	private ArrayList<Coupon> coupons;

	public CouponRequest(String couponId, String accessToken, String cityId) {
		super();
		this.couponId = couponId;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("city_id", cityId));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/coupons/" + couponId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			// Any other code marks an error and copies the reply's msg into the message. If msg is
			// absent, getString throws, so the catch still sets ERROR.
			if(code == 200){
				coupons = Coupon.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}

}
