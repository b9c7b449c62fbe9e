/*
 * Checks BookingParams.toParams. The first test fills every setter and reads back each field under
 * the server's name. The second test leaves most fields unset and checks which keys are dropped
 * and in what order. The helper sent collects the pairs into a LinkedHashMap, so key order follows
 * the list toParams returns. A repeated name there would keep only its last value, which the size
 * and key-list checks would show.
 */
package com.cydaza.yihu.store;

import static org.junit.Assert.assertEquals;

import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.Coupon;
import com.cydaza.yihu.model.MyPoiItem;
import com.cydaza.yihu.model.Patient;
import com.cydaza.yihu.model.Worker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.Test;

public class BookingParamsTest {

    private static Place place(String id) {
        Place place = new Place();
        place.setId(id);
        return place;
    }

    /**
     * The month is 1-based here and converted to Calendar's 0-based month. clear() zeroes the
     * seconds and milliseconds. The 9:00 time does not reach the sent dates, which carry only the
     * day.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 9, 0);
        return c;
    }

    private static Map<String, String> sent(BookingParams booking) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (NameValuePair pair : booking.toParams()) {
            params.put(pair.getName(), pair.getValue());
        }
        return params;
    }

    @Test
    public void sendsTheWholeBookingUnderTheServersNames() {
        BookingParams booking = new BookingParams();
        // The booking runs from 1 to 6 May 2024 with an empty list, and it is sent as the two
        // dates asserted below.
        booking.setTimeRange(day(2024, 5, 1), day(2024, 5, 6), new ArrayList<String>());
        booking.setCity(place("110100"));
        booking.setHospital(place("7"));
        booking.setDepartment(place("12"));
        booking.setRoomNo("3-201");
        booking.setRemark("夜间陪护");
        Worker worker = new Worker();
        // worker_id is sent under the name worker_no.
        worker.worker_id = "1024";
        booking.setWorker(worker);
        Patient patient = new Patient();
        patient.name = "张三";
        patient.idcard = "110101195001011234";
        patient.gender = 1;
        patient.age = 74;
        booking.setPatient(patient);
        MyPoiItem location = new MyPoiItem();
        location.title = "北京协和医院";
        location.latitude = 39.912;
        location.longitude = 116.417;
        // The place carries its own district code while a different one is also set apart, so the
        // test can show which one is sent.
        location.adCode = "110101";
        booking.setLocation(location);
        booking.setDistrictId("110105");
        booking.setContactAddress("2号楼");
        Coupon coupon = new Coupon();
        coupon.id = "88";
        booking.setCoupon(coupon);

        Map<String, String> params = sent(booking);
        assertEquals("2024-05-01", params.get("start_time"));
        assertEquals("2024-05-06", params.get("end_time"));
        assertEquals("110100", params.get("city_id"));
        assertEquals("7", params.get("hospital_id"));
        assertEquals("12", params.get("department_id"));
        assertEquals("3-201", params.get("room_no"));
        assertEquals("夜间陪护", params.get("remark"));
        assertEquals("1024", params.get("worker_no"));
        assertEquals("张三", params.get("name"));
        assertEquals("110101195001011234", params.get("idcard"));
        // The int gender 1 is sent as the text "1", and age 74 as "74".
        assertEquals("1", params.get("gender"));
        assertEquals("74", params.get("age"));
        assertEquals("北京协和医院", params.get("locate_address"));
        // the place's own district wins over the one set apart
        assertEquals("110101", params.get("district_id"));
        // The coordinates are sent as their decimal text, for example 39.912.
        assertEquals("39.912", params.get("latitude"));
        assertEquals("116.417", params.get("longitude"));
        assertEquals("2号楼", params.get("contact_address"));
        assertEquals("88", params.get("coupon_id"));
        // The 18 asserted keys are the only ones sent; no other field of the booking appears.
        assertEquals(18, params.size());
    }

    @Test
    public void leavesOutWhatTheBookingLacks() {
        BookingParams booking = new BookingParams();
        // An empty room number is dropped just like an unset one, as the key list below shows.
        booking.setRoomNo("");
        Patient patient = new Patient();
        patient.name = "李四";
        booking.setPatient(patient);
        MyPoiItem location = new MyPoiItem();
        location.title = "望京";
        booking.setLocation(location);
        booking.setDistrictId("110105");

        Map<String, String> params = sent(booking);
        // a patient without idcard, gender, age, height or weight sends the name only
        assertEquals("李四", params.get("name"));
        // a place without its own district takes the one set apart
        assertEquals("110105", params.get("district_id"));
        // latitude and longitude are sent even though this test never sets them. No time range,
        // city, hospital, worker or coupon key appears.
        assertEquals("[name, locate_address, district_id, latitude, longitude]", params.keySet().toString());
    }
}
