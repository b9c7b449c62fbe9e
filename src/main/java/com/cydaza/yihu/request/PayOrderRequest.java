/*
 * Builds a PUT that pays one order and reads the server's JSON reply. The constructor fixes the
 * method and form params, and getUrl puts the order number in the path. parseResponse fills order
 * and payment on reply code 200, and otherwise marks an error with the server's msg.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Payment;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Pays an unpaid order by a pay way, with a coupon ("0" for none). */
public class PayOrderRequest extends BaseRequest {

	private String orderNo;
	private Order order;
	private Payment payment;

	public PayOrderRequest(String accessToken, String orderNo, int payWay, String couponId) {
		super();
		this.orderNo = orderNo;
		this.method = HttpMethod.PUT;
		params.add(new BasicNameValuePair("access-token", accessToken));
		// The int goes out as decimal text, e.g. 2 becomes "2".
		params.add(new BasicNameValuePair("pay_way", payWay + ""));
		params.add(new BasicNameValuePair("coupon_id", couponId));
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
				JSONObject dataObj = obj.getJSONObject("data");
				order = Order.parse(dataObj.getString("order"));
				// If getString here throws, order is already set while the result ends up ERROR.
				payment = Payment.parse(dataObj.getString("payment"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				// A reply without msg throws here and lands in the catch, which still marks ERROR.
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

	public Payment getPayment() {
		return payment;
	}

}
