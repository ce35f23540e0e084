/*
 * Wraps one page of a listing response: Gson reads cur_page, pages and status into boxed Integers
 * and data into a list of this package's Data records, and callers read them back through the
 * getters.
 */
package com.is.videostatus.dpgif.pojo.gifs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainStatusPojoGIF {

    /**
     * Boxed, so a missing key leaves null, and unboxing that into an int throws
     * NullPointerException; nothing here checks that curPage stays within pages.
     */
    @SerializedName("cur_page")
    @Expose
    private Integer curPage;
    /**
     * An absent data key keeps this empty list, while setData replaces it with the caller's list
     * object itself, not a copy.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();
    @SerializedName("pages")
    @Expose
    private Integer pages;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getCurPage() {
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

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
