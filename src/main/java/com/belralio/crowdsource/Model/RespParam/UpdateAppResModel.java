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

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setIs_reload(String is_reload) {
        this.is_reload = is_reload;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
