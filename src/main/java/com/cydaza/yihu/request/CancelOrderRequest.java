/*
 * Cancels an order by sending a PUT to the order's own path with order_status set to cancel. On
 * code 200 the reply's data is parsed as the updated Order and read through getOrder. Any other
 * code, or a malformed reply, flags an error and leaves order null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Order;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

public class CancelOrderRequest extends BaseRequest {

	private String orderNo;
	private Order order;

	public CancelOrderRequest(String accessToken, String orderNo) {
		super();
		// Kept only for getUrl, which appends it to the orders path; it is not sent as a param.
		this.orderNo = orderNo;
		this.method = HttpMethod.PUT;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("order_status", "cancel"));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/orders/" + orderNo;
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
