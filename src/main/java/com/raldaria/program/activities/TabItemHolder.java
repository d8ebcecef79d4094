/*
 * Concrete tab item for LjsTabActivity that keeps the tab's views and icon resources in final
 * fields and copies each into the base item through its setters.
 */
package com.raldaria.program.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TabItemHolder extends LjsTabActivity.TabItem {
    final int viewId;
    final View container;
    final ImageView icon;
    final TextView label;
    final LjsTabActivity host;
    final LjsTabActivity.TabType type;
    final int iconRes;
    final int selectedIconRes;

    TabItemHolder(LjsTabActivity activity, LjsTabActivity.TabType tabType, int id, View view, ImageView imageView, TextView textView, int image, int selectedImage) {
        // TabItem is an inner class of LjsTabActivity, so the enclosing instance is passed
        // explicitly with this qualified super call.
        activity.super();
        host = activity;
        type = tabType;
        viewId = id;
        container = view;
        icon = imageView;
        label = textView;
        iconRes = image;
        selectedIconRes = selectedImage;
        // The last two ints go to setImage and setSelectedImage, in that order.
        this.setTabType(type);
        this.setViewId(viewId);
        this.setLayout(container);
        this.setImageView(icon);
        this.setTextView(label);
        this.setImage(iconRes);
        this.setSelectedImage(selectedIconRes);
    }
}
