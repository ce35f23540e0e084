package com.is.videostatus.dpgif.pojo.startscreen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What the start screen shows: the "more apps" list and the newest version of this app, with the
 * title and text of its update dialog.
 */
public class MainStartScreen {

    /**
     * Boxed, so this is null when the answer has no version key, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("version")
    @Expose
    private Integer version;
    @SerializedName("update_title")
    @Expose
    private String updateTitle;
    @SerializedName("update_text")
    @Expose
    private String updateText;
    /**
     * Empty, not null, when the answer has no data key.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() {
        return data;
    }

    public String getUpdateText() {
        return updateText;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public Integer getVersion() {
        return version;
    }
}
