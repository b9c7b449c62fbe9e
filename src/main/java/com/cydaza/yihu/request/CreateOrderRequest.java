/*
 * Posts a new order with the token, user id, mobile and pay way. The booking fields are added
 * separately through addParams. A 200 reply's data object holds both the created order and its
 * payment details, parsed into Order and Payment. Any other code flags an error with the server's
 * msg, leaving both getters null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.Payment;
import com.cydaza.yihu.store.BookingParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Places an order; the caller adds the booking's params (BookingParams.toParams). */
public class CreateOrderRequest extends BaseRequest {

	private Order order;
	private Payment payment;

	public CreateOrderRequest(String accessToken, String uid, String mobile, int payWay, BookingParams bookingParams) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("mobile", mobile));
		// payWay goes out as its decimal text; for example, 4 is sent as "4".
		params.add(new BasicNameValuePair("pay_way", payWay + ""));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/orders";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				// Each nested value is read as text and parsed on its own. If payment is missing,
				// order is already set while the request is flagged as an error.
				order = Order.parse(dataObj.getString("order"));
				payment = Payment.parse(dataObj.getString("payment"));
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

	public Payment getPayment() {
		return payment;
	}

}
