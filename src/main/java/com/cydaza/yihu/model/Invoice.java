/*
 * Holds one invoice entry parsed by Gson from a JSON array, with every amount, count and time kept
 * as the server's text. Getters return what the server sent. Setters exist only for the title, the
 * recipient fields, the district and the selection flag, which the app fills itself.
 * InvoiceRequest reads exactly those setter-backed fields when it builds its params.
 */
package com.cydaza.yihu.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

public class Invoice implements Serializable {

    public static ArrayList<Invoice> parseList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Invoice>>() {
        }.getType());
    }

    private String id;

    private String order_no;

    /**
     * Kept as text like the other numbers here, so callers must parse it before arithmetic, and a
     * missing key leaves it null rather than 0.
     */
    private String count;

    private String base_price;

    private String days;

    private String patient_name;

    private String start_time;

    private String reality_end_time;

    /**
     * The order total and the invoice total below are both strings; compare them numerically, not
     * as text, because "9.00" sorts after "10.00".
     */
    private String order_total;

    private String apply_time;

    private String invoice_total;

    /** "1" 待开票, "2" 已邮寄 */
    private String send_status;

    private String express_name;

    private String express_no;

    private String earliest_time;

    private String latest_time;

    private String invoice_title;

    private String recipient_name;

    private String recipient_contact;

    private String recipient_address;

    private String district;

    /**
     * Not part of the server's fields in normal use: Gson sets it only if the JSON has an
     * isSelected key, so it starts false and the app toggles it while the user picks invoices.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCount() {
        return count;
    }

    public String getBase_price() {
        return base_price;
    }

    public String getDays() {
        return days;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getReality_end_time() {
        return reality_end_time;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getInvoice_total() {
        return invoice_total;
    }

    public String getSend_status() {
        return send_status;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_no() {
        return express_no;
    }

    public String getEarliest_time() {
        return earliest_time;
    }

    public String getLatest_time() {
        return latest_time;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    /**
     * The title, name, contact, address and district setters feed InvoiceRequest's params; any
     * left null go out as null values.
     */
    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_contact() {
        return recipient_contact;
    }

    public void setRecipient_contact(String recipient_contact) {
        this.recipient_contact = recipient_contact;
    }

    public String getRecipient_address() {
        return recipient_address;
    }

    public void setRecipient_address(String recipient_address) {
        this.recipient_address = recipient_address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The name stays setIsSelected as it stands, and the field it sets also matches the JSON key
     * Gson would read.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
