/*
 * Holds the paging block of a search response, with Gson reading count, offset and total_count
 * into boxed Integers; the class only stores them and computes nothing.
 */
package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    /**
     * Each of the three fields is null when its key is missing, so unboxing one into an int throws
     * NullPointerException.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("offset")
    @Expose
    private Integer offset;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

    public Integer getCount() {
        return count;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
