/*
 * Holds a commissions banner's content, image URL and title. It also has transient fields for the
 * loaded bitmap, the image load callback and an API manager, which serializers that honour the
 * transient modifier skip. CommissionsBannerLoadListener sets the image once it is downloaded.
 */
package com.raldaria.program.model.api.apimodel;

import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.program.model.api.core.ApiManager;

public class CommissionsBanner {
    transient ApiManager apiManager;
    transient ApiListener<Bitmap> imageLoadCallback;
    transient Bitmap image;
    private String content;
    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "CommissionsBanner{" +
                "content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
