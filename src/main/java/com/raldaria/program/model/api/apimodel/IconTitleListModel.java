/*
 * Pairs an image resource id and a title with a list of entries, all set in the constructor. The
 * raw List type leaves the element type unchecked.
 */
package com.raldaria.program.model.api.apimodel;

import java.util.List;

public class IconTitleListModel {
    private int imgResId;
    private String strTitle;
    private List listContent;
    public IconTitleListModel(int imgResId, String strTitle, List listContent){
        this.imgResId = imgResId;
        this.strTitle = strTitle;
        // The list is stored as passed and not copied, so later changes the caller makes to it
        // show through getListContent.
        this.listContent = listContent;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public List getListContent() {
        return listContent;
    }

    @Override
    public String toString() {
        // For id 1, title "T" and list [a] this gives IconTitleListModel{imgResId=1, strTitle='T',
        // listContent=[a]}.
        return "IconTitleListModel{" +
                "imgResId=" + imgResId +
                ", strTitle='" + strTitle + '\'' +
                ", listContent=" + listContent +
                '}';
    }
}
