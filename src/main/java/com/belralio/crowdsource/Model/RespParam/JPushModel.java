/*
 * Carries a sub action and an order id; the only constructor takes both, and toString wraps each
 * in single quotes, so a null prints as 'null'.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the class shape.
 */
public class JPushModel implements Serializable {

    private String sub_action;

    private String order_id;


    public JPushModel(String sub_action,String order_id){
        this.sub_action = sub_action;
        this.order_id = order_id;
    }


    public String getOrder_id() {
        return order_id;
    }

    public String getSub_action() {
        return sub_action;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSub_action(String sub_action) {
        this.sub_action = sub_action;
    }

    @Override
    public String toString() {
        return "JPushModel{" +
                "sub_action='" + sub_action + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
