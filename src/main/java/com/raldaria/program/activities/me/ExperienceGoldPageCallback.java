/*
 * Drives the paged list refresh of MeExperienceGoldActivity. Every call carries an actionType,
 * which onStart and onError hand to endRefresh. onStart also updates the footer and redraws the
 * list when an adapter exists. Success adds nothing to the base ApiCallback handling, and failure
 * shows a fixed error message before ending the refresh.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.MeExperienceGold;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class ExperienceGoldPageCallback extends ApiCallback<PagedList<MeExperienceGold>> {
    final MeExperienceGoldActivity activity;

    ExperienceGoldPageCallback(MeExperienceGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int actionType) {
        super.onStart(actionType);
        activity.endRefresh(actionType);
        activity.updateFooter();

        // The adapter can still be null when a page starts, and the redraw is skipped in that
        // case.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int actionType, int statusCode, Map<String, HeaderEntry> headers, PagedList<MeExperienceGold> response) {
        super.onSuccess(actionType,statusCode, headers, response);
    }

    @Override
    public void onError(int actionType, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(actionType, statusCode, headers, error);
        activity.showResponseError("获取体验金清单失败", error);
        activity.endRefresh(actionType);
    }
}
