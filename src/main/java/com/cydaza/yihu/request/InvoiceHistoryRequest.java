/*
 * Lists past invoices for the token holder. It calls the same invoices URL as InvoiceListRequest
 * but adds tag=history. parseResponse turns the data array into the list that getInvoices returns.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Invoice;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class InvoiceHistoryRequest extends BaseRequest {

	private ArrayList<Invoice> invoices;

	public InvoiceHistoryRequest(String accessToken) {
		super();
		// tag=history is the only param that sets this query apart from the untagged one built by
		// InvoiceListRequest.
		params.add(new BasicNameValuePair("tag", "history"));
		params.add(new BasicNameValuePair("access-token", accessToken));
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
				invoices = Invoice.parseList(obj.getString("data"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Invoice> getInvoices() {
		return invoices;
	}

}
