/*
 * Creates a reservation by POST from the booking choices. The constructor copies city, service
 * type, time span, patient state and any location from BookingParams into params, while the token
 * is kept for the URL query. A code-200 reply yields the reserve id and a worker list from
 * data.workerPic. Until then the id is 0 and the list is null.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.AWorker;
import com.cydaza.yihu.store.BookingParams;
import com.cydaza.yihu.store.DateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.net.HttpMethod;
import com.qoo.common.event.ResultCode;

public class ReserveCreateRequest extends BaseRequest {

	private String accessToken;
	private int reserveId;
	private ArrayList<AWorker> workers;

	public ReserveCreateRequest(BookingParams bookingParams, String accessToken) {
		super();
		this.accessToken = accessToken;
		this.method = HttpMethod.POST;

		params.add(new BasicNameValuePair("city_id", bookingParams.getCity().getId()));
		// Numbers become text by concatenation, so service type 2 is sent as "2". Start and end
		// times are formatted by DateUtil.formatCalendarDate.
		params.add(new BasicNameValuePair("service_type", bookingParams.getServiceType() + ""));
		params.add(new BasicNameValuePair("start_time", DateUtil.formatCalendarDate(bookingParams.getStartTime())));
		params.add(new BasicNameValuePair("end_time", DateUtil.formatCalendarDate(bookingParams.getEndTime())));
		params.add(new BasicNameValuePair("patient_state", bookingParams.getPatientState() + ""));
		// An hourly reservation may be made before a place is chosen; the server asks for one.
		if (bookingParams.getLocation() != null) {
			params.add(new BasicNameValuePair("longitude", bookingParams.getLocation().longitude + ""));
			params.add(new BasicNameValuePair("latitude", bookingParams.getLocation().latitude + ""));
			params.add(new BasicNameValuePair("locate_address", bookingParams.getLocation().title));
		}
	}

	@Override
	public String getUrl() {
		String str = "https://api.nursing.example/v6/reserves";
		try {
			// URLEncoder escapes the token for a query string, so "a b+c" becomes "a+b%2Bc". If
			// the charset were refused, the base URL without a token is returned.
			str = "https://api.nursing.example/v6/reserves?access-token="+URLEncoder.encode(accessToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			// msg is stored before the code is checked, so a successful reply also keeps the
			// server's message. A missing msg throws here and sets ERROR.
			this.setMessage(obj.getString("msg"));
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				reserveId = dataObj.getInt("reserve_id");
				workers = AWorker.parseList(dataObj.getString("workerPic"));
			}else{
				this.setResultCode(ResultCode.ERROR);
				this.setMessage(obj.getString("msg"));
			}
		} catch (JSONException e) {
			this.setResultCode(ResultCode.ERROR);
			e.printStackTrace();
		}
	}

	public int getReserveId() {
		return reserveId;
	}

	public ArrayList<AWorker> getWorkers() {
		return workers;
	}

}
