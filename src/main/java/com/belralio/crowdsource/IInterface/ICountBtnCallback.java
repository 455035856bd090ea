/*
 * Hands a captcha response model back through getYZM to the listener.
 */
package com.belralio.crowdsource.IInterface;

import com.belralio.crowdsource.Model.RespParam.CaptchaRespModel;

public interface ICountBtnCallback {
    void getYZM(CaptchaRespModel resModel);
}
