package com.is.videostatus.dpgif.pojo.startscreen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "more apps" list: its name, store link and icon.
 */
public class Data {

    /**
     * Each field is null when its key is missing. The JSON key names must match the server; the
     * field names need not.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("applink")
    @Expose
    private String applink;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getApplink() {
        return applink;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
