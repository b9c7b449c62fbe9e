/*
 * Sends a PUT for one patient that carries the token and user id, plus whatever params the caller
 * appends before sending. The reply is only checked for errors and no data is kept from it, so a
 * caller tells success by the result code.
 */
package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Changes a patient; the caller adds the fields to change. */
public class UpdatePatientRequest extends BaseRequest {

	private String patientId;

	public UpdatePatientRequest(String patientId, String accessToken, String uid) {
		super();
		this.patientId = patientId;
		this.method = HttpMethod.PUT;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("user_id", uid));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/patients/" + patientId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code != 200){
				this.setResultCode(ResultCode.ERROR);
				// A non-200 reply without msg throws here; the catch still marks ERROR.
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

}
