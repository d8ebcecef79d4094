/*
 * Adapter that forwards each GestureLockView listener event to the activity method of the same
 * name, keeping the view free of activity types.
 */
package com.raldaria.program.common.gesture;

class GestureLockCallback implements GestureLockView.GestureListener {

    final GestureActivity activity;

    GestureLockCallback(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGestureStart() {
        activity.onGestureStart();
    }

    @Override
    public void onGestureFinish() {
        activity.onGestureFinish();
    }

    @Override
    public void onGestureClear() {
        activity.onGestureClear();
    }
}
