/*
 * The subclass that LoginActivity.start launches. It hooks into the AndroidAnnotations view-change
 * notifier so that setting a content view runs onViewChanged on this activity. onCreate installs
 * this instance's notifier only while super.onCreate runs, restores the previous one, and then
 * sets the login layout. Setting that layout fires the binding.
 */
package com.raldaria.program.activities.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldaria.program.R;
import com.raldaria.program.view.common.LoginEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views and click listeners whenever the content view changes, then fills the fields
 * through fillMobile.
 */
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener
{
    /**
     * Each instance has its own notifier. Every setContentView overload reports to it, and it
     * calls onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier;

    public LoginActivity_()
    {
        viewNotifier = new OnViewChangedNotifier();
    }

    private void registerViewHooks(Bundle bundle)
    {
        // Registers this activity with whichever notifier is current, which onCreate has just set
        // to viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        logoImage = (ImageView)hasViews.findViewById(R.id.loginLogo);
        loginButton = hasViews.findViewById(R.id.loginButton);
        passwordEdit = (EditText)hasViews.findViewById(R.id.editPassword);
        mobileEdit = (LoginEditText)hasViews.findViewById(R.id.editMobile);
        // Each optional button gets its listener only if the current layout contains it; a missing
        // one is skipped.
        View view = hasViews.findViewById(R.id.forgetPasswordButton);
        if (view != null)
        {
            view.setOnClickListener(new LoginForgetPasswordClickListener(this));
        }
        view = hasViews.findViewById(R.id.cancelButton);
        if (view != null)
        {
            view.setOnClickListener(new LoginCancelClickListener(this));
        }
        view = hasViews.findViewById(R.id.registerButton);
        if (view != null)
        {
            view.setOnClickListener(new LoginRegisterClickListener(this));
        }
        if (loginButton != null)
        {
            loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        }
        fillMobile();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The swap brackets super.onCreate so the registration reaches this instance's notifier,
        // and the previous global notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewHooks(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so claimValue is already read when onViewChanged calls
        // fillMobile.
        setContentView(R.layout.activity_login);
    }

    @Override
    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Below API level 5 the platform does not call
        // onBackPressed itself, so the first press, not a repeat, calls it here.
        if (SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

}
