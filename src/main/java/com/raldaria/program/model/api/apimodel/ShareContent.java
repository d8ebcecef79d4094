/*
 * Mutable holder for one share payload: a link, a title, a description, a thumbnail URL and an
 * optional thumbnail Bitmap, each with a getter and a setter.
 */
package com.raldaria.program.model.api.apimodel;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class ShareContent {
    private String url;
    private String title;
    private String description;
    private String thumbBmpUrl;
    private Bitmap thumbBmp;

    public String getUrl() {
        return url;
    }

    /**
     * Stores the given reference itself, so the caller and this holder share one Bitmap; setting
     * it does not change thumbBmpUrl.
     */
    public void setThumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbBmpUrl() {
        return thumbBmpUrl;
    }

    /**
     * Independent of thumbBmp: updating the URL leaves any stored Bitmap in place.
     */
    public void setThumbBmpUrl(String thumbBmpUrl) {
        this.thumbBmpUrl = thumbBmpUrl;
    }

    public Bitmap getThumbBmp() {
        return thumbBmp;
    }

    @Override
    public String toString() {
        // The Bitmap is included through string conversion, not through its pixel data.
        return "ShareContent{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", thumbBmpUrl='" + thumbBmpUrl + '\'' +
                ", thumbBmp=" + thumbBmp +
                '}';
    }
}
