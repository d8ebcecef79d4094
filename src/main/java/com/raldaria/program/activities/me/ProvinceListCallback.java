/*
 * Fills MeWithdrawActivity's province spinner from a paged province list, selects an initial
 * province and can trigger loading of its cities. The provinces and provinceNames lists are
 * rebuilt at matching indexes, and the spinner is enabled and refreshed. The selection follows the
 * card's province when findProvinceIndex finds it, and is index 8 otherwise. After selectProvince,
 * loadCities runs only if the card still holds the same province object.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.CodeNameType;
import com.raldaria.program.model.api.apimodel.Province;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class ProvinceListCallback extends ApiListener<PageResult<Province>> {
    final MeWithdrawActivity activity;

    ProvinceListCallback(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<Province> response) {
        super.onSuccess(statusCode, headers, response);
        // A null or empty page returns before the lists are cleared, so the earlier provinces
        // stay.
        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
            return;
        }
        activity.provinceNames.clear();
        activity.provinces.clear();
        for (Province p : response.getItems()) {
            activity.provinces.add(p);
            activity.provinceNames.add(p.getName());
        }
        activity.provinceSpinner.setEnabled(true);
        activity.provinceAdapter.notifyDataSetChanged();
        // Example: no card, or a findProvinceIndex result of -1, gives position 8, while a card
        // whose province sits at index 3 gives 3.
        int position = 8;
        if (activity.card != null) {
            CodeNameType province = activity.card.getProvince();
            position = activity.findProvinceIndex(province, activity.provinces);
            if(position==-1)
                position = 8;
        }
        // The card's province reference is captured before selectProvince so that the check below,
        // an == identity comparison, can tell whether that call replaced it.
        CodeNameType cardProvince = activity.card.getProvince();
        activity.selectProvince(position);
        activity.provinceSpinner.setSelection(position, true);
        Logger.verbose("MeWithdrawActivity", "Province list size: " + activity.provinces.size());
        // If provinces has no entry at position, for example fewer than nine items with the
        // default of 8, get throws. The trace is then printed and no cities are loaded here.
        try {
            String provinceCode = activity.provinces.get(position).getCode();
            // a province new to the card has had its cities loaded by selectProvince
            if (activity.card.getProvince() == cardProvince) activity.loadCities(provinceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_province_failed_title), error);
    }
}
