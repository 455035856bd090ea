/*
 * Gson TypeToken subclass that captures the generic type List<ConfigInfoModel>, so a JSON array
 * can be turned into that list type at runtime. It also holds a RegisterFirstActivity reference.
 */
package com.belralio.crowdsource.Activities.login;

import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ConfigInfoListToken extends TypeToken<List<ConfigInfoModel>> {

    final RegisterFirstActivity activity;


    ConfigInfoListToken(RegisterFirstActivity activity) {
        super();
        this.activity = activity;
    }
}
