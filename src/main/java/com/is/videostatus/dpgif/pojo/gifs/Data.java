/*
 * Holds one item of a paged listing, read by Gson from the keys cat_id, id and url into text
 * fields; it has the same shape as the Data in the images package but is a separate type, so
 * imports must name the right package.
 */
package com.is.videostatus.dpgif.pojo.gifs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("url")
    @Expose
    private String url;

    public String getCatId() {
        return catId;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
