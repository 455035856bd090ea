/*
 * Subclassing Gson's TypeToken keeps the generic List<ConfigInfoModel> at runtime, so getType()
 * returns that parameterized type for parsing.
 */
package com.belralio.crowdsource.Activities.user;

import com.belralio.crowdsource.Model.RespParam.ConfigInfoModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TrafficConfigTypeToken extends TypeToken<List<ConfigInfoModel>> {
    private final TrafficConfigActivity trafficActivity;

    TrafficConfigTypeToken(TrafficConfigActivity trafficActivity) {
        this.trafficActivity = trafficActivity;
    }
}
