/*
 * Holds the full detail of one order as a flat bean: identifiers, status and pay status with
 * titles, amount and commission, sender and receiver with address, coordinates and phone, pickup
 * and delivery times each with cost and description strings, and crowd_id, crowd_name and
 * crowd_phone. Apart from from, which is an int, every field is a String, so numbers, coordinates
 * and times reach callers as text to parse. It implements Serializable and holds only Strings and
 * an int, so a whole instance can be written with ObjectOutputStream.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field makes previously serialized instances fail with InvalidClassException.
 */
public class GetOrderInfoRespModel implements Serializable{
    /**
     * commission alone has package access while every other field is private, so classes in this
     * package can read it directly but reach the rest only through accessors.
     */
    String commission;

    private String create_time;

    /**
     * from is the only int field; it reads 0 until set, so 0 cannot be told apart from a missing
     * value.
     */
    private int from;

    private String items_type;

    /**
     * order_amount and commission are decimal text; Double.parseDouble rounds a value such as
     * "0.1" to the nearest binary double, while new BigDecimal keeps the digits exact.
     */
    private String order_amount;

    private String order_id;

    private String order_status;

    private String order_status_title;

    private String pay_status;

    private String pay_status_title;

    private String receiver;

    /**
     * distance and weight are text; compare them after parsing, since as strings "10" sorts before
     * "9".
     */
    private String distance;
    private String receiver_addr;

    /**
     * Coordinates are strings; Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on an empty value, so both cases need a check before use.
     */
    private String receiver_addr_longitude;

    /**
     * The address number stays separate from the address line; this class never combines them.
     */
    private String receiver_addr_number;

    private String receiver_phone;

    private String receiver_addr_latitude;

    /**
     * Each send and take time comes as three strings, the time, a cost and a description, set
     * independently with no check that they agree.
     */
    private String send_items_time;

    private String send_items_time_cost;

    private String send_items_time_desc;

    private String sender;

    private String sender_addr;

    private String sender_addr_latitude;

    private String sender_addr_longitude;

    private String sender_addr_number;

    private String sender_phone;

    private String take_items_time;

    private String take_items_time_cost;

    private String take_items_time_desc;

    /**
     * take_items_time_type and its title are independent; updating one leaves the other unchanged.
     */
    private String take_items_time_type;

    private String take_items_time_type_title;

    private String weight;

    private String items_type_title;

    private String order_sn;

    /**
     * pickup_image is a plain string and is neither fetched nor checked here.
     */
    private String pickup_image;

    /**
     * crowd_id, crowd_name and crowd_phone are separate strings; any of them may be null while the
     * others are set.
     */
    private String crowd_id;

    private String crowd_name;

    private String crowd_phone;

    /**
     * is_again_assign is a String, not a boolean, so callers compare its text and must handle
     * null.
     */
    private String is_again_assign;

    /**
     * finish_time and send_time are unparsed text, and nothing here orders them against
     * create_time.
     */
    private String finish_time;

    private String send_time;

    /**
     * remark is free text that may be null or empty.
     */
    private String remark;

    /**
     * Getters hand back the stored value unchanged; an unset field returns null, or 0 for getFrom.
     */
    public String getCommission() {
        return commission;
    }

    public String getCreate_time(){
        return create_time;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public String getCrowd_name() {
        return crowd_name;
    }

    public String getCrowd_phone() {
        return crowd_phone;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getDistance(){
        return distance;
    }

    public int getFrom(){
        return from;
    }

    public String getIs_again_assign() {
        return is_again_assign;
    }

    public String getItems_type(){
        return items_type;
    }
    public String getItems_type_title(){
        return items_type_title;
    }

    public String getOrder_amount(){
        return order_amount;
    }

    public String getOrder_id(){
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status(){
        return order_status;
    }

    public String getOrder_status_title(){
        return order_status_title;
    }

    public String getPay_status(){
        return pay_status;
    }

    public String getPay_status_title(){
        return pay_status_title;
    }

    public String getPickup_image() {
        return pickup_image;
    }

    public String getReceiver(){
        return receiver;
    }

    public String getReceiver_addr(){
        return receiver_addr;
    }

    public String getReceiver_addr_longitude(){
        return receiver_addr_longitude;
    }

    public String getReceiver_addr_number(){
        return receiver_addr_number;
    }

    public String getReceiver_phone(){
        return receiver_phone;
    }

    public String getReceiver_addr_latitude(){
        return receiver_addr_latitude;
    }

    public String getRemark() {
        return remark;
    }

    public String getSend_items_time(){
        return send_items_time;
    }

    public String getSend_items_time_cost(){
        return send_items_time_cost;
    }

    public String getSend_items_time_desc(){
        return send_items_time_desc;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getSender(){
        return sender;
    }

    public String getSender_addr(){
        return sender_addr;
    }

    public String getSender_addr_latitude(){
        return sender_addr_latitude;
    }

    public String getSender_addr_longitude(){
        return sender_addr_longitude;
    }

    public String getSender_addr_number(){
        return sender_addr_number;
    }

    public String getSender_phone(){
        return sender_phone;
    }

    public String getTake_items_time(){
        return take_items_time;
    }

    public String getTake_items_time_cost(){
        return take_items_time_cost;
    }

    public String getTake_items_time_desc(){
        return take_items_time_desc;
    }

    public String getTake_items_time_type(){
        return take_items_time_type;
    }

    public String getTake_items_time_type_title(){
        return take_items_time_type_title;
    }

    public String getWeight(){
        return weight;
    }

    /**
     * Setters store the argument as given, with no validation, so null and empty strings pass
     * through.
     */
    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCreate_time(String value){
        create_time = value;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public void setCrowd_name(String crowd_name) {
        this.crowd_name = crowd_name;
    }

    public void setCrowd_phone(String crowd_phone) {
        this.crowd_phone = crowd_phone;
    }

    /**
     * Assigns through this.distance because the parameter has the same name as the field; without
     * this the value would go back into the parameter.
     */
    public void setDistance(String distance){
        this.distance = distance;
    }


    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public void setFrom(int value){
        from = value;
    }

    public void setIs_again_assign(String is_again_assign) {
        this.is_again_assign = is_again_assign;
    }

    public void setItems_type(String value){
        items_type = value;
    }

    public void setItems_type_title(String value){
        items_type_title = value;
    }

    public void setOrder_amount(String value){
        order_amount = value;
    }

    public void setOrder_id(String value){
        order_id = value;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_status(String value){
        order_status = value;
    }

    public void setOrder_status_title(String value){
        order_status_title = value;
    }

    public void setPay_status(String value){
        pay_status = value;
    }

    public void setPay_status_title(String value){
        pay_status_title = value;
    }

    public void setPickup_image(String pickup_image) {
        this.pickup_image = pickup_image;
    }

    public void setReceiver(String value){
        receiver = value;
    }

    public void setReceiver_addr(String value){
        receiver_addr = value;
    }

    public void setReceiver_addr_longitude(String value){
        receiver_addr_longitude = value;
    }

    public void setReceiver_addr_number(String value){
        receiver_addr_number = value;
    }

    public void setReceiver_phone(String value){
        receiver_phone = value;
    }

    public void setReceiver_addr_latitude(String value){
        receiver_addr_latitude = value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSend_items_time(String value){
        send_items_time = value;
    }

    public void setSend_items_time_cost(String value){
        send_items_time_cost = value;
    }

    public void setSend_items_time_desc(String value){
        send_items_time_desc = value;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSender(String value){
        sender = value;
    }

    public void setSender_addr(String value){
        sender_addr = value;
    }

    public void setSender_addr_latitude(String value){
        sender_addr_latitude = value;
    }

    public void setSender_addr_longitude(String value){
        sender_addr_longitude = value;
    }

    public void setSender_addr_number(String value){
        sender_addr_number = value;
    }

    public void setSender_phone(String value){
        sender_phone = value;
    }

    public void setTake_items_time(String value){
        take_items_time = value;
    }

    public void setTake_items_time_cost(String value){
        take_items_time_cost = value;
    }

    public void setTake_items_time_desc(String value){
        take_items_time_desc = value;
    }

    public void setTake_items_time_type(String value){
        take_items_time_type = value;
    }

    public void setTake_items_time_type_title(String value){
        take_items_time_type_title = value;
    }

    public void setWeight(String value){
        weight = value;
    }

}
