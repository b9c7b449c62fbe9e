/*
 * Sends a DELETE for the grabs of one reservation, naming the worker to turn down, and records
 * whether the server took it. success becomes true only on reply code 200. Any other code, or JSON
 * that cannot be read, sets ERROR and leaves success false.
 */
package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Turns down a worker who grabbed the reservation. */
public class RejectGrabRequest extends BaseRequest {

	private int reserveId;
	private boolean success;

	public RejectGrabRequest(String accessToken, int reserveId, String workerId) {
		super();
		this.reserveId = reserveId;
		this.method = HttpMethod.DELETE;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("worker_id", workerId));
	}

	@Override
	public String getUrl() {
		// The reservation id, not the worker id, goes in the path; the worker travels as a param.
		return "https://api.nursing.example/v6/grabs/" + reserveId;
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
