/*
 * View-binding subclass that WebViewActivity.start launches. onCreate swaps in its own notifier,
 * registers itself, runs super.onCreate, restores the previous notifier and sets the layout, after
 * which the setContentView override triggers onViewChanged. Binding therefore happens once the
 * layout is in place.
 */
package com.raldaria.program.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raldaria.program.R;
import com.raldaria.program.view.common.LJActionBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_ extends WebViewActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private void injectBundle(Bundle savedInstanceState) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        webView = (WebView) finder.findViewById(R.id.webView);
        actionBar = (LJActionBar) finder.findViewById(R.id.actionBar);
        // Must come after both lookups, since initWebView uses both views.
        initWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectBundle registers with whichever notifier is current, so the swap comes first and
        // the restore follows super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Called after the restore; viewInjector still holds this listener and notifies it from
        // the override.
        setContentView(R.layout.activity_webview);
    }

    /**
     * Each setContentView variant binds the views again and calls initWebView again.
     */
    @Override
    public void setContentView(int layoutResID) {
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
        // Plain delegate; view lookups in onViewChanged come through here.
        return super.findViewById(id);
    }
}
