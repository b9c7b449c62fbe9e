/*
 * Posts a rating and comment tied to a user and an order, to the same comments path that
 * CommentListRequest reads with GET.
 */
package com.cydaza.yihu.request;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Rates a finished order's service (star 1-5) with a comment; the reply's msg is shown either way. */
public class CommentRequest extends BaseRequest {

	public CommentRequest(String accessToken, String uid, String orderNo, int star, String content) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("order_no", orderNo));
		// Concatenating with an empty string sends the int as decimal text; for example, star 4
		// goes out as "4".
		params.add(new BasicNameValuePair("star", star + ""));
		params.add(new BasicNameValuePair("content", content));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/comments";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			// msg is read before the code check, so the message is set on success as well. A reply
			// missing msg throws here and ends as an error even when code is 200.
			this.setMessage(obj.getString("msg"));
			if(code != 200){
				this.setResultCode(ResultCode.ERROR);
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

}
