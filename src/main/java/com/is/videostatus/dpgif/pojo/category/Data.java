/*
 * Holds one category record as Gson fills it from JSON, mapping the keys cat_id, cat_images and
 * cat_name onto text fields through @SerializedName; there is no logic, so a key missing from the
 * JSON leaves its field null.
 */
package com.is.videostatus.dpgif.pojo.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("cat_images")
    @Expose
    private String catImages;
    @SerializedName("cat_name")
    @Expose
    private String catName;

    public String getCatId() {
        return catId;
    }

    public String getCatImages() {
        return catImages;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatImages(String catImages) {
        this.catImages = catImages;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

}
