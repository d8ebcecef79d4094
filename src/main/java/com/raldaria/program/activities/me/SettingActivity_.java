/*
 * Supplies SettingActivity's layout and view wiring. Whenever content is set, it looks up the
 * version and cache-size text views, attaches a click listener to each of five optional rows, and
 * then shows the version and cache size. Binding runs through an OnViewChangedNotifier that this
 * class registers with in onCreate and fires from every setContentView overload.
 */
package com.raldaria.program.activities.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldaria.program.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current so that init_ registers this activity on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap, so it fires onViewChanged and the views are bound only
        // once the layout exists.
        setContentView(R.layout.activity_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content binds every field and listener again to
        // the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These two are not null-checked, unlike the clickable views; the layout must contain both
        // ids because showVersionAndCacheSize writes to them.
        versionView = ((TextView) hasViews.findViewById(R.id.settingVersion));
        cacheSizeView = ((TextView) hasViews.findViewById(R.id.textCacheSize));
        // Clickable rows are optional: a missing id just leaves that action without a listener.
        View view_settingAboutUs = hasViews.findViewById(R.id.settingAboutUs);
        if (view_settingAboutUs!= null) {
            view_settingAboutUs .setOnClickListener(new SettingAboutUsClickListener(this));
        }
        View view_settingOnlineCss = hasViews.findViewById(R.id.settingOnlineCss);
        if (view_settingOnlineCss!= null) {
            view_settingOnlineCss .setOnClickListener(new SettingHotlineClickListener(this));
        }
        View view_layoutClearCache = hasViews.findViewById(R.id.layoutClearCache);
        if (view_layoutClearCache!= null) {
            view_layoutClearCache .setOnClickListener(new SettingClearCacheClickListener(this));
        }
        View view_settingLogout = hasViews.findViewById(R.id.settingLogout);
        if (view_settingLogout!= null) {
            view_settingLogout .setOnClickListener(new SettingLogoutClickListener(this));
        }
        View view_settingFeedback = hasViews.findViewById(R.id.settingFeedback);
        if (view_settingFeedback!= null) {
            view_settingFeedback .setOnClickListener(new SettingFeedbackClickListener(this));
        }
        // Called last, after versionView and cacheSizeView, which it writes to, have been
        // assigned.
        showVersionAndCacheSize();
    }

}
