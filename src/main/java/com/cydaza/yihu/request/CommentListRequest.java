/*
 * Loads the comments for one worker with a GET that carries only worker_id and no access token. A
 * 200 reply's data array becomes Comment objects through Gson. Any other code sets an error with
 * the server's msg, and getComments stays null on every failure.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Comment;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class CommentListRequest extends BaseRequest {

	private ArrayList<Comment> comments;

	public CommentListRequest(String workerId) {
		super();
		params.add(new BasicNameValuePair("worker_id", workerId));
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
			if(code == 200){
				comments = Comment.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

}
