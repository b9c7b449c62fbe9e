/*
 * Fetches reservation data for the token holder, with the token placed in the URL query rather
 * than in params. A code-200 reply's data object carries both a workerPic list and a reserve
 * object, which are read into the two fields the getters return.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.AWorker;
import com.cydaza.yihu.model.Reserve;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class ReserveRequest extends BaseRequest {

	private String accessToken;
	private Reserve reserve;
	private ArrayList<AWorker> workers;

	public ReserveRequest(String accessToken) {
		super();
		this.accessToken = accessToken;
	}

	@Override
	public String getUrl() {
	    String str = "https://api.nursing.example/v6/reserves";
		try {
			// The token is encoded the same way as when creating a reservation, so a space in the
			// token becomes '+' in the query. On UnsupportedEncodingException the base URL is
			// kept.
			str = "https://api.nursing.example/v6/reserves?access-token="+URLEncoder.encode(accessToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				workers = AWorker.parseList(dataObj.getString("workerPic"));
				reserve = Reserve.parse(dataObj.getString("reserve"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.setResultCode(ResultCode.ERROR);
		}
	}

	public ArrayList<AWorker> getWorkers() {
		return workers;
	}

	public Reserve getReserve() {
		return reserve;
	}

}
