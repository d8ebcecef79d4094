/*
 * Sets the layout and binds the views for MeBoundBankcardActivity. During onCreate it registers
 * itself as a view-change listener on its own notifier. Every setContentView overload notifies
 * that notifier, so each content change makes onViewChanged look up the three views and call
 * refreshCard.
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

public final class MeBoundBankcardActivity_ extends MeBoundBankcardActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in around injectExtras_ and super.onCreate, so the listener
        // registered there lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored, but the overload notifies
        // onViewChangedNotifier_ directly, which triggers onViewChanged.
        setContentView(R.layout.activity_me_bound_bankcard);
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

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bankNameView = (TextView) hasViews.findViewById(R.id.bankName);
        cardNoView = (TextView) hasViews.findViewById(R.id.cardNo);
        cardIconView = hasViews.findViewById(R.id.cardIcon);
        refreshCard();
    }
}
