package com.belralio.crowdsource.HX;

import android.content.Context;

import com.belralio.crowdsource.R;

/**
 * Chat settings from the app's resources: the app key of the chat service and the
 * customer-service account the courier talks to.
 */
public class HXConfig {
    private static HXConfig instance;
    private final Context context;

    private HXConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HXConfig getInstance(Context context) {
        if (instance == null) {
            instance = new HXConfig(context);
        }
        return instance;
    }

    public String getAppKey() {
        return context.getString(R.string.hx_app_key);
    }

    public String getServiceId() {
        return context.getString(R.string.hx_service_id);
    }
}
