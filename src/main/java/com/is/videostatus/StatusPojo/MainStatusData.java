/*
 * Gson model of the category reply: the list under "status_data", which stays empty when the key
 * is absent.
 */
package com.is.videostatus.StatusPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The text status categories.
 */
public class MainStatusData {

    @SerializedName("status_data")
    @Expose
    private List<StatusDatum> statusData = new ArrayList<>();

    public List<StatusDatum> getStatusData() {
        return statusData;
    }
}
