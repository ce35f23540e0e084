/*
 * Wraps a category list response: Gson reads the status key into a boxed Integer and the data key
 * into a list of the Data records from this same package.
 */
package com.is.videostatus.dpgif.pojo.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainPojoCategories {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * An absent data key keeps this empty list rather than null, and setData stores the caller's
     * list object itself.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
