/*
 * Builds a non-looping ParallaxContainer from the four guide layouts and listens to its page
 * changes. While the second-to-last page is scrolled, it wires the entry button to send the finish
 * broadcast. Selecting the last page sends that broadcast directly, so the guide closes either
 * from the button or by swiping past it.
 */
package com.raldaria.program.common.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.raldaria.program.R;
import com.prolificinteractive.parallaxpager.ParallaxContainer;

public class GuidePageFragment extends Fragment implements ViewPager.OnPageChangeListener {

  private static final String logTag = GuidePageFragment.class.getSimpleName();
  /**
   * The order sets page positions, and both position checks below are derived from the array
   * length, so adding a page moves both triggers.
   */
  private int[] pageLayouts = {
      R.layout.guide_page_1,
      R.layout.guide_page_2,
      R.layout.guide_page_3,
      R.layout.guide_page_4
  };

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_parallax, container, false);
    ParallaxContainer parallaxContainer = (ParallaxContainer) root.findViewById(R.id.parallax_container);
    parallaxContainer.setLooping(false);
    parallaxContainer.setupChildren(inflater, pageLayouts);
    parallaxContainer.setOnPageChangeListener(this);

    return root;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // This fires on every scroll frame at that position, so the listener is set repeatedly. The
    // button is looked up through the activity, and any exception, such as a null result from
    // findViewById, is printed and ignored.
    if (position == pageLayouts.length - 2) {
      try {
        ImageButton btnGuide = (ImageButton) getActivity().findViewById(R.id.btn_guide_entry);
        btnGuide.setOnClickListener(new GuideEntryClickListener(this));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onPageSelected(int position) {
    // With four layouts this is position 3, so swiping onto the last page finishes the guide
    // without a click.
    if (position == pageLayouts.length - 1) {
      getActivity().sendBroadcast(new Intent("BROADCAST_GUIDE_ACTIVITY"));
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
  }
}
