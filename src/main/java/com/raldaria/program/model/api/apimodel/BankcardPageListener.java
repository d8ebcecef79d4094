/*
 * Receives a page of bankcards and hands the callback one Bankcard taken from that page, while
 * onComplete and onError pass straight through. Every override runs the base ApiListener handling
 * before it touches the callback. A null callback leaves only the super call.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class BankcardPageListener extends ApiListener<PageResult<Bankcard>> {
    private final User user;
    private final ApiListener callback;

    BankcardPageListener(User user, ApiListener callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> header, ApiErrorResponse errorResponse) {
        super.onError(statusCode, header, errorResponse);
        if (callback != null) {
            callback.onError(statusCode, header, errorResponse);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> header, PageResult<Bankcard> bankcardPage) {
        super.onSuccess(statusCode, header, bankcardPage);
        if (callback != null) {
            // Only the first card of the page is passed on; none if the page is empty
            Bankcard bankcard = null;
            // The checks run in this order so that a null page or a null item list stops the test
            // before isEmpty or get(0) is reached.
            if (bankcardPage != null && bankcardPage.getItems() != null && !bankcardPage.getItems().isEmpty())
                bankcard = bankcardPage.getItems().get(0);
            // The super call above saw the whole page, but the callback sees only this single
            // item.
            callback.onSuccess(statusCode, header, bankcard);
        }
    }
}
