/*
 * Loads a user profile by id. The id goes in the URL path, and the token and default city code go
 * in params. A code-200 reply is parsed into a User, which is given the same token and marked OK.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.User;
import com.cydaza.yihu.store.Defaults;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class UserRequest extends BaseRequest {

	private String userId;
	private String token;
	private User user;
	
	public UserRequest(String userId, String token) {
		super();
		this.userId = userId;
		this.token = token;
		this.params.add(new BasicNameValuePair("access-token", token));
		// Defaults.cityCode is read once, when the request is built, so a later change to it does
		// not reach this request.
		this.params.add(new BasicNameValuePair("city_id", Defaults.cityCode));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/users/" + userId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			String msg = obj.getString("msg");
			if(code == 200){
				user = User.parse(obj.getString("data"));
				user.setToken(token);
				this.setResultCode(ResultCode.OK);
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(msg);
			}
		} catch (Exception e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public User getUser() {
		return user;
	}

}
