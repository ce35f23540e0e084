package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search result; its renditions are in images.
 */
public class Data {

    @SerializedName("images")
    @Expose
    private Images images;

    /**
     * Null when the "images" key is missing.
     */
    public Images getImages() {
        return images;
    }
}
