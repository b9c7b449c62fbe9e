/*
 * Reads one grab by id with a GET carrying the token. It returns the workers so far and a time
 * value. On code 200, the data object's worker array becomes Worker objects and time is read as an
 * int. The server's msg is kept even on success, and any other code flags an error.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Worker;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

/** The workers who grabbed the reservation so far, and the seconds left to wait for them. */
public class GrabbedWorkersRequest extends BaseRequest {

	private String grabId;
	private ArrayList<Worker> workers;
	private String accessToken;
	
	/**
	 * Holds 0 until a 200 reply sets it.
	 */
	private int time;
	
	public GrabbedWorkersRequest(String id, String accessToken) {
		super();
		this.accessToken = accessToken;
		this.grabId = id;
		params.add(new BasicNameValuePair("access-token", this.accessToken));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/grabs/" + grabId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				// If the time key is missing, workers is already filled when the exception flags
				// the request as an error.
				workers = Worker.parseList(dataObj.getString("worker"));
				time = dataObj.getInt("time");
				this.setMessage(obj.getString("msg"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
			
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public int getTime() {
		return time;
	}

	public ArrayList<Worker> getWorkers() {
		return workers;
	}


}
