/*
 * Describes one order row as twenty-six string fields: ids, status and pay status with their
 * titles, item type, weight, distance, pickup time, and the sender and receiver with address,
 * coordinates and phone. Every value, numbers and coordinates included, is text, so callers parse
 * what they need and must handle null for any field left unset. Unlike GetOrderInfoRespModel it
 * does not implement Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.belralio.crowdsource.Model.RespParam;

/**
 * Fields have package access, so code in this package can bypass the getters and setters.
 */
public class ConfirmOrderListModel {
    /**
     * distance and weight are strings, so comparing them as text misorders numbers: "10" sorts
     * before "9" until both are parsed.
     */
    String distance;
    String items_type;
    String items_type_title;
    /**
     * order_amount is decimal text; new BigDecimal(order_amount) keeps its digits exact, while
     * parsing to float or double rounds, since 0.1 has no exact binary form, and an empty string
     * throws NumberFormatException either way.
     */
    String order_amount;
    /**
     * order_sn and order_id are two separate identifiers; neither is checked here and either may
     * be null.
     */
    String order_sn;
    String order_id;
    /**
     * Each status field has a matching title field, set independently; updating a status without
     * its title leaves stale title text.
     */
    String order_status;
    String order_status_title;
    String pay_status;
    String pay_status_title;
    String receiver;
    String receiver_addr;
    /**
     * Coordinates are strings; Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on an empty or non-numeric value.
     */
    String receiver_addr_latitude;
    String receiver_addr_longitude;
    /**
     * Kept apart from receiver_addr, and this class never joins the two.
     */
    String receiver_addr_number;
    String receiver_phone;
    /**
     * Sender fields mirror the receiver fields one for one, with the same string typing and null
     * defaults.
     */
    String sender;
    String sender_addr;
    String sender_addr_latitude;
    String sender_addr_longitude;
    String sender_addr_number;
    String sender_phone;
    /**
     * take_items_time, its type and its title are three independent strings; nothing checks that
     * the type matches the time.
     */
    String take_items_time;
    String take_items_time_type;
    String take_items_time_type_title;
    String weight;

    /**
     * Getters return the stored reference as is, so an unset field comes back as null rather than
     * an empty string.
     */
    public String getDistance() {
        return distance;
    }

    public String getItems_type() {
        return items_type;
    }

    public String getItems_type_title() {
        return items_type_title;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_title() {
        return order_status_title;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_status_title() {
        return pay_status_title;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_addr() {
        return receiver_addr;
    }

    public String getReceiver_addr_latitude() {
        return receiver_addr_latitude;
    }

    public String getReceiver_addr_longitude() {
        return receiver_addr_longitude;
    }

    public String getReceiver_addr_number() {
        return receiver_addr_number;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getSender() {
        return sender;
    }

    public String getSender_addr() {
        return sender_addr;
    }

    public String getSender_addr_latitude() {
        return sender_addr_latitude;
    }

    public String getSender_addr_longitude() {
        return sender_addr_longitude;
    }

    public String getSender_addr_number() {
        return sender_addr_number;
    }

    public String getSender_phone() {
        return sender_phone;
    }

    public String getTake_items_time() {
        return take_items_time;
    }

    public String getTake_items_time_type() {
        return take_items_time_type;
    }

    public String getTake_items_time_type_title() {
        return take_items_time_type_title;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters accept any string, including null or empty, with no validation or trimming.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setItems_type(String items_type) {
        this.items_type = items_type;
    }

    public void setItems_type_title(String items_type_title) {
        this.items_type_title = items_type_title;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_title(String order_status_title) {
        this.order_status_title = order_status_title;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_status_title(String pay_status_title) {
        this.pay_status_title = pay_status_title;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiver_addr(String receiver_addr) {
        this.receiver_addr = receiver_addr;
    }

    public void setReceiver_addr_latitude(String receiver_addr_latitude) {
        this.receiver_addr_latitude = receiver_addr_latitude;
    }

    public void setReceiver_addr_longitude(String receiver_addr_longitude) {
        this.receiver_addr_longitude = receiver_addr_longitude;
    }

    public void setReceiver_addr_number(String receiver_addr_number) {
        this.receiver_addr_number = receiver_addr_number;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSender_addr(String sender_addr) {
        this.sender_addr = sender_addr;
    }

    public void setSender_addr_latitude(String sender_addr_latitude) {
        this.sender_addr_latitude = sender_addr_latitude;
    }

    public void setSender_addr_longitude(String sender_addr_longitude) {
        this.sender_addr_longitude = sender_addr_longitude;
    }

    public void setSender_addr_number(String sender_addr_number) {
        this.sender_addr_number = sender_addr_number;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public void setTake_items_time(String take_items_time) {
        this.take_items_time = take_items_time;
    }

    public void setTake_items_time_type(String take_items_time_type) {
        this.take_items_time_type = take_items_time_type;
    }

    public void setTake_items_time_type_title(String take_items_time_type_title) {
        this.take_items_time_type_title = take_items_time_type_title;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
