/*
 * Wraps the categories answer. Gson fills data from the JSON array, and the empty default stays
 * when the key is absent.
 */
package com.is.videostatus.pojo.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainCategories {

    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }
}
