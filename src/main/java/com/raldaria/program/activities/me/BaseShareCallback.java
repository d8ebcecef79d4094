/*
 * Ends a share attempt started from MeShareDialogActivity. Each outcome first runs the
 * EmptyShareCallback behavior, then logs at a level matching it (warn, debug or error), and then
 * hands the screen back.
 */
package com.raldaria.program.activities.me;

import com.raldaria.program.log.Logger;
import com.raldaria.program.share.EmptyShareCallback;

/**
 * Cancel, success and error differ only in their log line; all three call setGridEnabled(true) and
 * then close the share dialog.
 */
class BaseShareCallback extends EmptyShareCallback {

    /**
     * Dialog activity whose grid and lifetime every callback controls; set once in the
     * constructor.
     */
    final MeShareDialogActivity activity;

    BaseShareCallback(MeShareDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * The super call comes first in all three callbacks, so any EmptyShareCallback behavior runs
     * before the dialog closes.
     */
    @Override
    public void onShareCancel() {
        super.onShareCancel();
        Logger.warn("MeShareDialogActivity", "baseShareListener:分享取消");
        activity.setGridEnabled(true);
        activity.finish();
    }

    @Override
    public void onShareComplete() {
        super.onShareComplete();
        Logger.debug("MeShareDialogActivity", "baseShareListener:分享成功");
        activity.setGridEnabled(true);
        activity.finish();
    }

    @Override
    public void onShareError() {
        super.onShareError();
        Logger.error("MeShareDialogActivity", "baseShareListener:分享失败");
        activity.setGridEnabled(true);
        activity.finish();
    }
}
