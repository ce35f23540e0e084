/*
 * Gson fills one entry of the categories answer, mapping the snake_case JSON keys onto these
 * fields. There are no setters, so the values stay as parsed.
 */
package com.is.videostatus.pojo.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video category: its id, name and image.
 */
public class Data {

    /**
     * Kept as a String, matching the cat_id parameter of ApiInterface.getVideoCatwise.
     */
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_image")
    @Expose
    private String catImage;

    public String getCatId() {
        return catId;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatName() {
        return catName;
    }
}
