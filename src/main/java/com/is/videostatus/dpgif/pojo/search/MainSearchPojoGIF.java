/*
 * Gson builds this from the JSON that ApiInterface.searchGif returns. The data array becomes a
 * list of Data entries, and pagination becomes its own object.
 */
package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of GIF search results with its paging info.
 */
public class MainSearchPojoGIF {

    /**
     * Starts as an empty list, so getData is not null when the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;

    public List<Data> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
