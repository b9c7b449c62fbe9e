/*
 * Logs in by posting a mobile number and code. A referral mobile can be added through
 * addReferralMobile before sending. On code 200 the reply's data object becomes a User through
 * User.parse. Any other code, or a malformed reply, flags an error and leaves getUser returning
 * null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.User;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

public class LoginRequest extends BaseRequest {

	private User user;

	/**
	 * No access-token is sent here, unlike most requests, since the User returned by this reply
	 * carries it.
	 */
	public LoginRequest(String mobile, String code) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("code", code));
	}

	/**
	 * Optional; when it is not called, no referral_mobile param goes out.
	 */
	public void addReferralMobile(String referralMobile) {
		params.add(new BasicNameValuePair("referral_mobile", referralMobile));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/login";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				user = User.parse(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	/** The user with its token. */
	public User getUser() {
		return user;
	}

}
