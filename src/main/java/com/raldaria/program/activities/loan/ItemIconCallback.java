/*
 * Delivers a loaded icon bitmap to a GroupSummaryAdapter row only if that row still shows the loan
 * the icon was requested for. Otherwise the bitmap is dropped, and errors do nothing beyond the
 * base class.
 */
package com.raldaria.program.activities.loan;

import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class ItemIconCallback extends ApiListener<Bitmap> {
        final GroupSummaryAdapter owner;
        final String loanId;
        final GroupSummaryAdapter.GroupSummaryViewHolder holder;

        ItemIconCallback(GroupSummaryAdapter owner, String loanId,
            GroupSummaryAdapter.GroupSummaryViewHolder holder) {
            this.owner = owner;
            this.loanId = loanId;
            this.holder = holder;
        }

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bitmap data) {
            super.onSuccess(statusCode, headers, data);
            // Compares against the holder's current id. For example, after a row is recycled from
            // loan A to loan B, a late icon for A fails this check, so B's row never shows A's
            // image.
            if (loanId.equals(holder.loanId)) {
                holder.icon.setImageBitmap(data);
            }
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers,
            ApiErrorResponse error) {
            super.onError(statusCode, headers, error);
        }
    }
