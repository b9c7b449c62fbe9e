/*
 * Posts an invoice request built from an Invoice's title, recipient fields and district, plus the
 * joined order numbers. Only those setter-backed fields of the Invoice are read, so the caller
 * must fill them first. A 200 reply sets success to true. Otherwise an error with the server's msg
 * is set, and success stays false.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Invoice;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;
import com.qoo.common.net.HttpMethod;

/** Asks for one invoice over the orders (order numbers joined by commas), posted to the recipient. */
public class InvoiceRequest extends BaseRequest {

	/**
	 * False until a 200 reply is parsed; it carries no data from the reply.
	 */
	private boolean success;

	public InvoiceRequest(String accessToken, Invoice invoice, String orderNos) {
		super();
		this.method = HttpMethod.POST;
		params.add(new BasicNameValuePair("access-token", accessToken));
		params.add(new BasicNameValuePair("invoice_title", invoice.getInvoice_title()));
		params.add(new BasicNameValuePair("recipient_name", invoice.getRecipient_name()));
		params.add(new BasicNameValuePair("recipient_contact", invoice.getRecipient_contact()));
		params.add(new BasicNameValuePair("recipient_address", invoice.getRecipient_address()));
		params.add(new BasicNameValuePair("district", invoice.getDistrict()));
		// Passed through as given; for example, two orders go out as one value like "A1,B2".
		params.add(new BasicNameValuePair("order_nos", orderNos));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/invoices";
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				success = true;
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public boolean getSuccess() {
		return success;
	}

}
