/*
 * Gson model of one text status category: its "cat_id" and its "cat_name" label, both read as
 * strings and null when missing.
 */
package com.is.videostatus.StatusPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text status category.
 */
public class StatusDatum {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
