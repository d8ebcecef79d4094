package com.raldaria.program.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An inner TabItem of LjsTabActivity. activity.super() binds it to that outer instance.
 */
class TabItemHolder extends LjsTabActivity.TabItem {
    final int index;
    final View container;
    final ImageView icon;
    final TextView label;
    final LjsTabActivity host;
    final LjsTabActivity.TabType tabType2;
    final int iconRes;
    final int labelRes;

    TabItemHolder(LjsTabActivity activity, LjsTabActivity.TabType tabType, int i0, View view, ImageView imageView, TextView textView, int i, int i2) {
        activity.super();
        host = activity;
        tabType2 = tabType;
        index = i0;
        container = view;
        icon = imageView;
        label = textView;
        iconRes = i;
        labelRes = i2;
        // index becomes the view id. The last two ints go to setImage and setSelectedImage, in
        // that order.
        this.setTabType(tabType2);
        this.setViewId(index);
        this.setLayout(container);
        this.setImageView(icon);
        this.setTextView(label);
        this.setImage(iconRes);
        this.setSelectedImage(labelRes);
    }
}
