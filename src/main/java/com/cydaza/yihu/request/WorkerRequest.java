/*
 * Fetches one worker's profile by id, with no params. It reads the same data object twice: once
 * whole into a Worker, and once for its certificate array.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.model.WorkerCertificate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class WorkerRequest extends BaseRequest {

	private String workerId;
	private Worker worker;
	private ArrayList<WorkerCertificate> certificates;
	
	public WorkerRequest(String workerId) {
		super();
		this.workerId = workerId;
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/workers/" + workerId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				worker = Worker.parse(obj.getString("data"));
				// data is parsed again as a JSONObject to reach certificate. If that key is
				// missing, worker is already set, certificates stays null, and the result is
				// ERROR.
				JSONObject dataObj = obj.getJSONObject("data");
				certificates = WorkerCertificate.parseList(dataObj.getString("certificate"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public Worker getWorker() {
		return worker;
	}

	public ArrayList<WorkerCertificate> getCertificates() {
		return certificates;
	}

}
