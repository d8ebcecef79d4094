/*
 * Gives SettingFeedbackActivity its layout and views. onCreate registers this activity with its
 * own OnViewChangedNotifier, then sets the content, which fires onViewChanged. That call looks up
 * the action bar and feedback input and attaches the submit listener, and every setContentView
 * overload repeats the binding.
 */
package com.raldaria.program.activities.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldaria.program.R;
import com.raldaria.program.view.common.LJActionBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFeedbackActivity_
    extends SettingFeedbackActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while the instance notifier is current, so this activity is
        // attached to it and not to the previous notifier that is restored afterwards.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        actionBar = ((LJActionBar) hasViews.findViewById(R.id.actionBar));
        feedbackInput = ((EditText) hasViews.findViewById(R.id.feedbackContent));
        // Neither view is null-checked: the layout must contain the actionBar id, or
        // bindSubmitListener fails on a null bar. It also has to run after actionBar is assigned.
        bindSubmitListener();
    }

}
