/*
 * Extends MeFragment to attach the settings button's click handler once the fragment's view
 * exists. onCreate registers this fragment with its own OnViewChangedNotifier. onCreateView
 * records the view that MeFragment inflated. onViewCreated then fires the notifier, so
 * onViewChanged can find the button through findViewById. That findViewById reads contentView, so
 * it only works between onCreateView and onDestroyView.
 */
package com.raldaria.program.activities.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldaria.program.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragmentInjected
    extends MeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Assigned in onCreateView and cleared in onDestroyView. While it is null, findViewById
     * returns null.
     */
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void injectAnnotations(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. In onCreate, that is viewNotifier, because
        // of the swap done there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_meSettingButton = hasViews.findViewById(R.id.meSettingButton);
        // If the layout has no settings button, no listener is attached.
        if (view_meSettingButton != null) {
            view_meSettingButton.setOnClickListener(new MeFragmentSettingClickListener(this));
        }
    }

    @Override
    public View findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in and then restored, so this fragment's registration
        // lands in its own viewNotifier and not in another component's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater,container,savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that findViewById stops returning views from the destroyed
        // hierarchy.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after super.onViewCreated, when contentView is set.
        viewNotifier.notifyViewChanged(this);
    }

}
