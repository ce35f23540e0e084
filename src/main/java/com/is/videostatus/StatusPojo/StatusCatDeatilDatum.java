/*
 * Gson model of one text status: its text from the "status" key, which is null when the key is
 * absent.
 */
package com.is.videostatus.StatusPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text status of a category.
 */
public class StatusCatDeatilDatum {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
