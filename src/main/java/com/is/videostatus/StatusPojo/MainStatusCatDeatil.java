/*
 * Gson model of the reply for one category's statuses: the list under "status_cat_deatil_data",
 * which stays empty when the key is absent.
 */
package com.is.videostatus.StatusPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The text statuses of one category.
 */
public class MainStatusCatDeatil {

    @SerializedName("status_cat_deatil_data")
    @Expose
    private ArrayList<StatusCatDeatilDatum> statusCatDeatilData = new ArrayList<>();

    public ArrayList<StatusCatDeatilDatum> getStatusCatDeatilData() {
        return statusCatDeatilData;
    }
}
