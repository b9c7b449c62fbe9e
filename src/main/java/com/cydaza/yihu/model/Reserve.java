/*
 * Reserve carries one service reservation. parse fills it from JSON with Gson, matching each JSON
 * key to the snake_case field of the same name, and plain getters and setters move the other
 * values in and out one by one. The date fields work as a group: apart from parse, setDate is the
 * only method here that writes startDate, endDate, dayNum and selectedHolidays. It derives the
 * last two through DateUtil from the two calendars and a list of holiday strings. No getter
 * returns those four, and Serializable lets the whole object, calendars and list included, travel
 * as one value.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.cydaza.yihu.store.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class Reserve implements Serializable {

    private int id;

    private String order_no;

    private String uid;

    private String locate_address;

    private String longitude;

    private String latitude;

    private String status;

    private int patient_state;

    private String contact_address;

    private int service_type;

    private String start_time;

    private String end_time;

    /**
     * Day count between the two calendars, taken from DateUtil.daysBetweenCalendars and narrowed
     * to int in setDate.
     */
    private int dayNum;

    private Calendar startDate;

    private Calendar endDate;

    /**
     * Calendars in the start to end range that match the holiday strings given to setDate; each
     * setDate call replaces the whole list.
     */
    private ArrayList<Calendar> selectedHolidays;

    private String reserve_time;

    private String department_id;

    private String department_name;

    private String hospital_id;

    private String hospital_name;

    private String city_id;

    private String worker_id;

    /**
     * Builds a new Gson on every call and maps JSON keys straight onto the field names, so a key
     * such as order_no fills order_no. Keys with no matching field are ignored, and absent keys
     * leave null for strings and 0 for ints. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static Reserve parse(String json) {
        return new Gson().fromJson(json, Reserve.class);
    }

    public String getCity_id() {
        return city_id;
    }

    public String getContact_address() {
        return contact_address;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocate_address() {
        return locate_address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPatient_state() {
        return patient_state;
    }

    public String getReserve_time() {
        return reserve_time;
    }

    public int getService_type() {
        return service_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setContact_address(String contact_address) {
        this.contact_address = contact_address;
    }

    /**
     * Keeps the caller's Calendar objects by reference, so later changes to them show in startDate
     * and endDate while dayNum and selectedHolidays stay as computed here; call setDate again
     * after changing either date.
     */
    public void setDate(Calendar startDate, Calendar endDate, ArrayList<String> holidays) {

        this.startDate = startDate;
        this.endDate = endDate;

        dayNum = (int) DateUtil.daysBetweenCalendars(endDate, startDate);
        selectedHolidays = DateUtil.findMatchingDays(startDate, endDate, holidays);

    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocate_address(String locate_address) {
        this.locate_address = locate_address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPatient_state(int patient_state) {
        this.patient_state = patient_state;
    }

    public void setReserve_time(String reserve_time) {
        this.reserve_time = reserve_time;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }
}
