/*
 * Fetches the detail lines of one wallet. The wallet id forms the URL path, and the token is the
 * only param. parseResponse turns the data array into WalletDetail objects for getDetails.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.WalletDetail;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class WalletRequest extends BaseRequest {

	private String walletId;
	private ArrayList<WalletDetail> details;

	public WalletRequest(String walletId, String accessToken) {
		super();
		this.walletId = walletId;
		params.add(new BasicNameValuePair("access-token", accessToken));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/wallets/" + walletId;
	}

	@Override
	public void parseResponse(String data) {
		
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				// Only code 200 fills details. Otherwise, or on a JSON parse failure, ERROR is set
				// and details keeps its previous value, which is null for a new request.
				details = WalletDetail.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
		
		
	}

	public ArrayList<WalletDetail> getDetails() {
		return details;
	}

}
