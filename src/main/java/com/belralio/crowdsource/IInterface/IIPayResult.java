/*
 * Supplies a pay sn string and receives the payment result as an int.
 */
package com.belralio.crowdsource.IInterface;

public interface IIPayResult {
    String getPaySn();
    void payResult(int result);
}
