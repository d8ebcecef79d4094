/*
 * Binds SplashActivity to its layout. onCreate installs its own view notifier, registers itself,
 * restores the previous notifier and sets the content view, whose override notifies this class.
 * onViewChanged then finds the skip button, attaches the skip listener and starts the countdown,
 * so the countdown begins only after the layout is set.
 */
package com.raldaria.program.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldaria.program.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private void injectBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        skipButton = (Button) finder.findViewById(R.id.btn_splash_timer);
        Button btnSplashTimer = skipButton;
        // A layout without the button still starts the countdown, but nothing can skip it.
        if (btnSplashTimer != null) {
            btnSplashTimer.setOnClickListener(new SplashSkipClickListener(this));
        }
        startCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectBundle goes to the notifier that is current at that moment, so the
        // swap must come before it and the restore after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Set after the notifier is restored; the setContentView override below notifies
        // viewInjector, which calls onViewChanged.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the framework does not call onBackPressed. A first back key press is routed
        // to it by hand.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each variant runs onViewChanged again, which starts a new timer each time.
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
