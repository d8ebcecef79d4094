/*
 * Fills MeWithdrawActivity's city spinner from a paged city list and picks the initial selection.
 * Each city is added to cities, and its name to cityNames, at the same index. The spinner is then
 * enabled and refreshed, and the selection follows the city stored on the activity's card when
 * that city is found. Progress is hidden in onComplete and in onError, where the withdraw failure
 * title is also shown.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.CodeNameType;
import com.raldaria.program.model.api.apimodel.City;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class CityListCallback extends ApiListener<PageResult<City>> {
    final MeWithdrawActivity activity;

    CityListCallback(MeWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<City> response) {
        super.onSuccess(statusCode, headers, response);
        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {
            return;
        }
        // Items are appended and the lists are not cleared here, so any entries already present
        // stay ahead of the new ones.
        for (City c : response.getItems()) {
            activity.cities.add(c);
            activity.cityNames.add(c.getName());
        }
        activity.citySpinner.setEnabled(true);
        activity.cityAdapter.notifyDataSetChanged();
        // Example: with no card the position stays 0, and with a card whose city findCityIndex
        // does not locate, the returned -1 also falls back to 0.
        int position = 0;
        if (activity.card != null) {
            CodeNameType city = activity.card.getCity();
            position = activity.findCityIndex(city, activity.cities);
            if(position==-1)
                position = 0;
        }
        activity.selectCity(position);
        activity.citySpinner.setSelection(position, true);
        Logger.verbose("MeWithdrawActivity", "city list size: " + activity.cities.size());
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_withdraw_failed_title), error);
    }
}
