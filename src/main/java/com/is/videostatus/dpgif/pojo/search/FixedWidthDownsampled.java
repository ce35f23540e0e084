package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rendition that the search list shows, shares and saves.
 */
public class FixedWidthDownsampled {

    /**
     * Gson fills this from the "url" key. It stays null when the answer has no such key.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
