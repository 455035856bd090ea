/*
 * Passes one password string to the listener through pwd.
 */
package com.belralio.crowdsource.IInterface;

public interface IPwdCallBack {
    void pwd(String pwd);
}
