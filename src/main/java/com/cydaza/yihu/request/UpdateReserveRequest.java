/*
 * Sends a PUT that sets one reservation's status and records whether the server agreed. success is
 * true only after a 200 reply. Otherwise ERROR is set, with the server's msg when the JSON can be
 * read.
 */
package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Cancels the reservation. */
public class UpdateReserveRequest extends BaseRequest {

	private int reserveId;
	private boolean success;

	public UpdateReserveRequest(String accessToken, int reserveId) {
		super();
		this.reserveId = reserveId;
		this.method = HttpMethod.PUT;
		params.add(new BasicNameValuePair("access-token", accessToken));
		// The status is fixed, so this request can only cancel.
		params.add(new BasicNameValuePair("status", "cancel"));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/reserves/" + reserveId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				success = true;
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public boolean isSuccess() {
		return success;
	}

}
