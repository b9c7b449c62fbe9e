package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Asks the server to text a login code to the mobile. */
public class SendSmsRequest extends BaseRequest {

	private String flag;

	public SendSmsRequest(String mobile) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("mobile", mobile));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/sms";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				flag = obj.getJSONObject("data").getString("flag");
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	/** "new" for a mobile that has no account yet. */
	public String getFlag() {
		return flag;
	}

}
