/*
 * Describes one payment to start: an amount as a string, payment_id, type, a related serial, a
 * recharge ID and a source. The constructor fixes from to android, and ParamModel adds the stored
 * user ID, session and push token.
 */
package com.belralio.crowdsource.Model.ReqParam;

public class PayRequest  extends ParamModel{

    /**
     * Kept as a string, so no rounding or number formatting happens here.
     */
    private String total_fee;
    private String payment_id;
    private String from;
    private String related_sn;
    private String recharge_id;
    private String type;

    /**
     * Parameter order differs from field order, with type third and related_sn fourth; since all
     * five are strings, swapped arguments compile without error.
     */
    public PayRequest(String total_fee, String payment_id, String type, String related_sn,String recharge_id) {
        this.total_fee = total_fee;
        this.payment_id = payment_id;
        this.from = "android";
        this.type = type;
        this.recharge_id=recharge_id;
        this.related_sn=related_sn;
    }

    public String getFrom() {
        return from;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getRecharge_id() {
        return recharge_id;
    }

    public String getRelated_sn() {
        return related_sn;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getType() {
        return type;
    }

    /**
     * Can replace the android value set in the constructor.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }

    public void setRelated_sn(String related_sn) {
        this.related_sn = related_sn;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setType(String type) {
        this.type = type;
    }
}
