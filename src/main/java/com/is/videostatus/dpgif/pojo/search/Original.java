/*
 * Describes one rendition of a search result, reached through Images.getOriginal: Gson fills text
 * fields for its dimensions, frame count, byte sizes, hash and the url, mp4 and webp addresses.
 * Every value, numeric ones included, is kept as a String, because Gson's string reader accepts
 * either a JSON number or a JSON string for such a field.
 */
package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Original {

    @SerializedName("frames")
    @Expose
    private String frames;
    @SerializedName("hash")
    @Expose
    private String hash;
    /**
     * Text, not a number: a caller needing pixel arithmetic must parse it, so
     * Integer.parseInt("480") gives 480, while parsing a null height throws NumberFormatException.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("mp4")
    @Expose
    private String mp4;
    /**
     * Like size and webp_size, stored unparsed; compare sizes only after parsing them, since text
     * order ranks "900" above "1200" because '9' sorts after '1'.
     */
    @SerializedName("mp4_size")
    @Expose
    private String mp4Size;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("webp")
    @Expose
    private String webp;
    @SerializedName("webp_size")
    @Expose
    private String webpSize;
    @SerializedName("width")
    @Expose
    private String width;

    public String getFrames() {
        return frames;
    }

    public String getHash() {
        return hash;
    }

    public String getHeight() {
        return height;
    }

    public String getMp4() {
        return mp4;
    }

    public String getMp4Size() {
        return mp4Size;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getWebp() {
        return webp;
    }

    public String getWebpSize() {
        return webpSize;
    }

    public String getWidth() {
        return width;
    }

    public void setFrames(String frames) {
        this.frames = frames;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setMp4Size(String mp4Size) {
        this.mp4Size = mp4Size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public void setWebpSize(String webpSize) {
        this.webpSize = webpSize;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
