/*
 * Maps the set of renditions attached to one search result: Gson matches each JSON key named in
 * @SerializedName to a field and builds that field's object, each from a class in this same
 * package such as Original, out of the nested JSON object under the key. A key missing from the
 * response leaves its field null, so any getter here can return null and callers must check the
 * rendition they want before reading it. Every field also carries @Expose, which only matters for
 * a Gson built with excludeFieldsWithoutExposeAnnotation; with it, all of these fields are still
 * read and written.
 */
package com.is.videostatus.dpgif.pojo.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    @SerializedName("480w_still")
    @Expose
    private _480wStill _480wStill;
    @SerializedName("downsized")
    @Expose
    private Downsized downsized;
    @SerializedName("downsized_large")
    @Expose
    private DownsizedLarge downsizedLarge;
    @SerializedName("downsized_medium")
    @Expose
    private DownsizedMedium downsizedMedium;
    @SerializedName("downsized_small")
    @Expose
    private DownsizedSmall downsizedSmall;
    @SerializedName("downsized_still")
    @Expose
    private DownsizedStill downsizedStill;
    @SerializedName("fixed_height")
    @Expose
    private FixedHeight fixedHeight;
    @SerializedName("fixed_height_downsampled")
    @Expose
    private FixedHeightDownsampled fixedHeightDownsampled;
    @SerializedName("fixed_height_small")
    @Expose
    private FixedHeightSmall fixedHeightSmall;
    @SerializedName("fixed_height_small_still")
    @Expose
    private FixedHeightSmallStill fixedHeightSmallStill;
    @SerializedName("fixed_height_still")
    @Expose
    private FixedHeightStill fixedHeightStill;
    @SerializedName("fixed_width")
    @Expose
    private FixedWidth fixedWidth;
    @SerializedName("fixed_width_downsampled")
    @Expose
    private FixedWidthDownsampled fixedWidthDownsampled;
    @SerializedName("fixed_width_small")
    @Expose
    private FixedWidthSmall fixedWidthSmall;
    @SerializedName("fixed_width_small_still")
    @Expose
    private FixedWidthSmallStill fixedWidthSmallStill;
    @SerializedName("fixed_width_still")
    @Expose
    private FixedWidthStill fixedWidthStill;
    @SerializedName("looping")
    @Expose
    private Looping looping;
    /**
     * Its type is the Original class in this package, which keeps dimensions, sizes and the url,
     * mp4 and webp addresses all as text.
     */
    @SerializedName("original")
    @Expose
    private Original original;
    @SerializedName("original_mp4")
    @Expose
    private OriginalMp4 originalMp4;
    @SerializedName("original_still")
    @Expose
    private OriginalStill originalStill;
    @SerializedName("preview")
    @Expose
    private Preview preview;
    @SerializedName("preview_gif")
    @Expose
    private PreviewGif previewGif;
    @SerializedName("preview_webp")
    @Expose
    private PreviewWebp previewWebp;

    /**
     * The accessor drops the underscore, so callers use get480wStill while the field keeps the
     * name _480wStill.
     */
    public _480wStill get480wStill() {
        return _480wStill;
    }

    public Downsized getDownsized() {
        return downsized;
    }

    public DownsizedLarge getDownsizedLarge() {
        return downsizedLarge;
    }

    public DownsizedMedium getDownsizedMedium() {
        return downsizedMedium;
    }

    public DownsizedSmall getDownsizedSmall() {
        return downsizedSmall;
    }

    public DownsizedStill getDownsizedStill() {
        return downsizedStill;
    }

    public FixedHeight getFixedHeight() {
        return fixedHeight;
    }

    public FixedHeightDownsampled getFixedHeightDownsampled() {
        return fixedHeightDownsampled;
    }

    public FixedHeightSmall getFixedHeightSmall() {
        return fixedHeightSmall;
    }

    public FixedHeightSmallStill getFixedHeightSmallStill() {
        return fixedHeightSmallStill;
    }

    public FixedHeightStill getFixedHeightStill() {
        return fixedHeightStill;
    }

    public FixedWidth getFixedWidth() {
        return fixedWidth;
    }

    public FixedWidthDownsampled getFixedWidthDownsampled() {
        return fixedWidthDownsampled;
    }

    public FixedWidthSmall getFixedWidthSmall() {
        return fixedWidthSmall;
    }

    public FixedWidthSmallStill getFixedWidthSmallStill() {
        return fixedWidthSmallStill;
    }

    public FixedWidthStill getFixedWidthStill() {
        return fixedWidthStill;
    }

    public Looping getLooping() {
        return looping;
    }

    /**
     * Returns null when the response had no original key, so check it before reading its url.
     */
    public Original getOriginal() {
        return original;
    }

    public OriginalMp4 getOriginalMp4() {
        return originalMp4;
    }

    public OriginalStill getOriginalStill() {
        return originalStill;
    }

    public Preview getPreview() {
        return preview;
    }

    public PreviewGif getPreviewGif() {
        return previewGif;
    }

    public PreviewWebp getPreviewWebp() {
        return previewWebp;
    }

    /**
     * Stores the given object as is; passing null clears the entry, and a default Gson then omits
     * this key when serializing the object.
     */
    public void set480wStill(_480wStill _480wStill) {
        this._480wStill = _480wStill;
    }

    public void setDownsized(Downsized downsized) {
        this.downsized = downsized;
    }

    public void setDownsizedLarge(DownsizedLarge downsizedLarge) {
        this.downsizedLarge = downsizedLarge;
    }

    public void setDownsizedMedium(DownsizedMedium downsizedMedium) {
        this.downsizedMedium = downsizedMedium;
    }

    public void setDownsizedSmall(DownsizedSmall downsizedSmall) {
        this.downsizedSmall = downsizedSmall;
    }

    public void setDownsizedStill(DownsizedStill downsizedStill) {
        this.downsizedStill = downsizedStill;
    }

    public void setFixedHeight(FixedHeight fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setFixedHeightDownsampled(FixedHeightDownsampled fixedHeightDownsampled) {
        this.fixedHeightDownsampled = fixedHeightDownsampled;
    }

    public void setFixedHeightSmall(FixedHeightSmall fixedHeightSmall) {
        this.fixedHeightSmall = fixedHeightSmall;
    }

    public void setFixedHeightSmallStill(FixedHeightSmallStill fixedHeightSmallStill) {
        this.fixedHeightSmallStill = fixedHeightSmallStill;
    }

    public void setFixedHeightStill(FixedHeightStill fixedHeightStill) {
        this.fixedHeightStill = fixedHeightStill;
    }

    public void setFixedWidth(FixedWidth fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public void setFixedWidthDownsampled(FixedWidthDownsampled fixedWidthDownsampled) {
        this.fixedWidthDownsampled = fixedWidthDownsampled;
    }

    public void setFixedWidthSmall(FixedWidthSmall fixedWidthSmall) {
        this.fixedWidthSmall = fixedWidthSmall;
    }

    public void setFixedWidthSmallStill(FixedWidthSmallStill fixedWidthSmallStill) {
        this.fixedWidthSmallStill = fixedWidthSmallStill;
    }

    public void setFixedWidthStill(FixedWidthStill fixedWidthStill) {
        this.fixedWidthStill = fixedWidthStill;
    }

    public void setLooping(Looping looping) {
        this.looping = looping;
    }

    public void setOriginal(Original original) {
        this.original = original;
    }

    public void setOriginalMp4(OriginalMp4 originalMp4) {
        this.originalMp4 = originalMp4;
    }

    public void setOriginalStill(OriginalStill originalStill) {
        this.originalStill = originalStill;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public void setPreviewGif(PreviewGif previewGif) {
        this.previewGif = previewGif;
    }

    /**
     * Like every setter in this class, it only assigns the reference and neither validates nor
     * copies its argument.
     */
    public void setPreviewWebp(PreviewWebp previewWebp) {
        this.previewWebp = previewWebp;
    }

}
