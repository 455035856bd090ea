package com.belralio.crowdsource.Model.RespParam;

/**
 * Reply of version.get. is_reload "1" forces the update, "2" offers it; file is the APK address.
 */
public class UpdateAppResModel {
    private String app_version;
    private String is_reload;
    private String description;
    private String file;

    public String getApp_version() {
        return app_version;
    }

    public String getIs_reload() {
        return is_reload;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }
}
