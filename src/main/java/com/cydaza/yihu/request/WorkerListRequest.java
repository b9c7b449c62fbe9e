/*
 * Builds a filtered, paged worker search. The request starts with no params, and each add method
 * appends one named filter, such as city, hospital or sort, before sending. parseResponse reads
 * data.items into workers and data._meta into a PageParam. Both getters return null until a
 * code-200 reply has been parsed.
 */
package com.cydaza.yihu.request;

import com.cydaza.yihu.model.PageParam;
import com.cydaza.yihu.model.Worker;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.qoo.common.event.ResultCode;

public class WorkerListRequest extends BaseRequest {

	private ArrayList<Worker> workers;
	private PageParam pageParam;
	
	public WorkerListRequest() {
		super();
	}

	@Override
	public String getUrl() {
		return "https://api.nursing.example/v6/workers";
	}

	public void addPage(int page){
		// addPage(2) adds page="2". Calling it again appends a second page pair rather than
		// replacing the first.
		params.add(new BasicNameValuePair("page", page + ""));
	}
	
	@Override
	public void parseResponse(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			int code = obj.getInt("code");
			if(code == 200){
				JSONObject dataObj = obj.getJSONObject("data");
				workers = Worker.parseList(dataObj.getString("items"));
				// Workers are parsed before the meta, so a missing _meta leaves a list but no
				// PageParam and sets ERROR.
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

	public void addLocation(String latitude, String longitude){
		// Coordinates are passed through as the caller's strings, unlike the nearby search, which
		// formats doubles itself.
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));

	}
	
	public void applyFlag(boolean flag){
		
	}

	public void addName(String name){
		params.add(new BasicNameValuePair("name", name));
	}
	
	public void addStartTime(String startTime){
		params.add(new BasicNameValuePair("start_time", startTime));
	}
	
	public void addEndTime(String endTime){
		params.add(new BasicNameValuePair("end_time", endTime));
	}
	
	public void addCityId(String cityId){
		// A filter is only added if its add method was called. This class requires none of them.
		params.add(new BasicNameValuePair("city_id", cityId));
	}
	
	public void addHospitalId(String hospitalId){
		params.add(new BasicNameValuePair("hospital_id", hospitalId));
	}

	public ArrayList<Worker> getWorkers() {
		return workers;
	}
	
	public void addSort(String sort){
		params.add(new BasicNameValuePair("sort", sort));
	}

	public PageParam getPageParam() {
		return pageParam;
	}

	public void addGender(String gender) {
		params.add(new BasicNameValuePair("gender", gender));
	}

	public void addNativeProvince(String native_province) {
		params.add(new BasicNameValuePair("native_province", native_province));
	}

	public void addWorkerLevel(String worker_level) {
		params.add(new BasicNameValuePair("worker_level", worker_level));
	}

	public void addDepartmentId(String department_id) {
		params.add(new BasicNameValuePair("department_id", department_id));
	}

}
