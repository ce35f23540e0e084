/*
 * Gson fills one video from an entry of a MainData page, the answer type of both getPopularVideos
 * and getVideoCatwise.
 */
package com.is.videostatus.pojo.videodata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video: its title, thumbnail and file url.
 */
public class Data {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    /**
     * Constants.getNameOfFile takes the last path segment of this url as the saved file's name, so
     * .../v/clip.mp4 gives clip.mp4.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
