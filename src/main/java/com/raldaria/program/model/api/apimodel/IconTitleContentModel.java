/*
 * Bundles an image resource id, a title and a content string, all set in the constructor. There
 * are no setters, so the values stay fixed once the object is built.
 */
package com.raldaria.program.model.api.apimodel;

public class IconTitleContentModel {
    private int imgResId;
    private String strTitle;
    private String strContent;
    public IconTitleContentModel(int imgResId, String strTitle, String strContent){
        this.imgResId = imgResId;
        this.strTitle = strTitle;
        this.strContent = strContent;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrContent() {
        return strContent;
    }
}
