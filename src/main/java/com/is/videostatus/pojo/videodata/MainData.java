package com.is.videostatus.pojo.videodata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of videos; status is 1 while the page holds videos and 0 past the last page.
 */
public class MainData {

    /**
     * Boxed: null if the answer lacks status, so check for null or compare with equals.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Text here, while pages is a number.
     */
    @SerializedName("cur_page")
    @Expose
    private String curPage;
    @SerializedName("pages")
    @Expose
    private Integer pages;
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public String getCurPage() {
        return curPage;
    }

    public List<Data> getData() {
        return data;
    }

    public Integer getPages() {
        return pages;
    }

    public Integer getStatus() {
        return status;
    }
}
