/*
 * Fetches one invoice by id using the access token. On a code-200 reply it splits the data object
 * into two invoice lists, history and history_list, each with its own getter. Both stay null until
 * such a reply has been parsed.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Invoice;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class InvoiceDetailRequest extends BaseRequest {

	private String invoiceId;
	private ArrayList<Invoice> history;
	private ArrayList<Invoice> historyList;

	public InvoiceDetailRequest(String invoiceId, String accessToken) {
		super();
		this.invoiceId = invoiceId;
		params.add(new BasicNameValuePair("access-token", accessToken));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/invoices/" + invoiceId;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				// Here data must be an object, not an array. If either key is missing, getString
				// throws and the request is marked ERROR, though history may already have been set
				// by then.
				JSONObject dataObj = obj.getJSONObject("data");
				history = Invoice.parseList(dataObj.getString("history"));
				historyList = Invoice.parseList(dataObj.getString("history_list"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Invoice> getHistoryList() {
		return historyList;
	}

	public ArrayList<Invoice> getHistory() {
		return history;
	}

}
