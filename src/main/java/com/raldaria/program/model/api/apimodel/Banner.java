/*
 * Holds one banner's title, image URL, links and description, plus a raw type map whose "code"
 * entry Banners.filterByCode matches against the requested banner type.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import java.util.Map;

public class Banner {
    private String title;
    private String link;
    private String linkV2;
    private Map type;
    private String imageUrl;
    private String isNeedLogin;
    private String description;
    private String bannerId;

    public Banner() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkV2() {
        return linkV2;
    }

    public String getTitle() {
        return title;
    }

    public Map getType() {
        return type;
    }

    public boolean isNeedLogin() {
        // A null or empty flag means no login is needed. Otherwise "Y" in any case, for example
        // "y", means login is required.
        return TextUtils.isEmpty(isNeedLogin) ? false : isNeedLogin.equalsIgnoreCase("Y") ? true : false;
    }
}
