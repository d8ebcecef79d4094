package com.raldaria.program.activities.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ShareGridViewModel;

class ShareGridItemClickListener implements AdapterView.OnItemClickListener {
    final MeShareDialogActivity activity;

    ShareGridItemClickListener(MeShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.verbose("MeShareDialogActivity", "onItemClick, id = " + id);
        // Shares only when there are items, the id is not negative, the title of the content is
        // non-empty and a callback exists; otherwise the click is ignored.
        if (this.activity.shareItems != null && this.activity.shareItems.size() > 0 && id >= 0
                && activity.shareContent != null && !TextUtils.isEmpty(activity.shareContent.getTitle())
                && activity.shareCallback != null) {
            activity.setGridEnabled(false);
            // The row id, not the position, indexes shareItems.
            ShareGridViewModel.share(activity, this.activity.shareItems.get((int) id).getId(), activity.shareContent, activity.shareCallback);
        }
    }
}
