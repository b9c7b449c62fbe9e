/*
 * Posts a wallet top-up with a chosen pay way and gets back the payment details for it. The amount
 * is passed through as the caller's text, unchanged. A 200 reply's data object becomes a Payment.
 * Otherwise the request is flagged as an error with the server's msg, and getPayment returns null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Payment;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Starts a top-up of the wallet by a pay way (2 支付宝, 4 微信). */
public class CreatePaymentRequest extends BaseRequest {

	private Payment payment;

	public CreatePaymentRequest(String accessToken, String uid, int payWay, String amount) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("pay_way", payWay + ""));
		// Sent as given, so the caller decides its format; for example, "50" and "50.00" both go
		// out verbatim.
		params.add(new BasicNameValuePair("amount", amount));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/payments";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				payment = Payment.parse(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public Payment getPayment() {
		return payment;
	}

}
