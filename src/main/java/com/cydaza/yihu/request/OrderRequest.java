/*
 * Fetches one order. Its id is appended to the orders path, uid and token go into params, and a
 * code-200 reply's data is parsed into the single Order that getOrder returns.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Order;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class OrderRequest extends BaseRequest {

	private String orderId;
	private Order order;

	public OrderRequest(String orderId, String uid, String accessToken) {
		super();
		this.orderId = orderId;
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("access-token", accessToken));
	}
	
	@Override
	public String getUrl() {
		// For orderId "42" the URL ends in /orders/42. A null id would give /orders/null.
		return "https://api.nursing.example/v6/orders/" + orderId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				order = Order.parse(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public Order getOrder() {
		return order;
	}

}
