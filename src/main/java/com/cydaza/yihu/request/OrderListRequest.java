/*
 * Lists a user's orders one page at a time. uid and token are added at construction, and addPage
 * picks the page. parseResponse reads data.items into orders and data._meta into the PageParam
 * that getPageParam returns.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.Order;
import com.cydaza.yihu.model.PageParam;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class OrderListRequest extends BaseRequest {

	private ArrayList<Order> orders;
	private PageParam pageParam;

	public OrderListRequest(String uid, String accessToken) {
		super();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("access-token", accessToken));
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/orders";
	}

	public void addPage(int page){
		// The int becomes text by concatenation, so addPage(3) adds page="3". Without a call, no
		// page param is added.
		params.add(new BasicNameValuePair("page", page + ""));
	}
	
	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				orders = Order.parseList(dataObj.getString("items"));
				// Orders are parsed before the meta. A missing _meta therefore throws after orders
				// is set, leaving a list but no PageParam and an ERROR code.
				pageParam = PageParam.parse(dataObj.getString("_meta"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public PageParam getPageParam() {
		return pageParam;
	}

}
