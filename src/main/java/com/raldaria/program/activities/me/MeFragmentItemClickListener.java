/*
 * Dispatches taps on the account grid by position. Each entry either opens its screen or calls
 * back into MeFragment, as for the bank card entry. It disables the fragment's views at the start
 * of the tap. The red packet and invite entries need the personal info loaded by
 * PersonalInfoCallback. The profit and experience gold entries pass the strings cached by
 * MeFragment.bindAssets, which are null before the first asset load.
 */
package com.raldaria.program.activities.me;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.log.Logger;

/**
 * Positions follow the order from MeGridViewModel.buildGridItems. Reordering those items means
 * changing these cases and the badge index in updateRedPacketBadge.
 */
class MeFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final MeFragment fragment;

    MeFragmentItemClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.setViewsEnabled(false);

        Logger.verbose("MeFragment", "position: " + position + ", id: " + id);
        switch (position) {
            case 0:
                MeWealthActivity.start(fragment.rootView.getContext());
                break;
            case 1:
                // Unlike the other entries, this sends a bank card request. BankcardCallback then
                // chooses the screen to open.
                fragment.openBankcard();
                break;
            case 2:
                MeProfileActivity.start(fragment.getActivity());
                break;
            case 3:
                MeTransactionActivity.start(fragment.getActivity());
                break;
            case 4:
                // While personal info has not loaded, the tap does nothing.
                if (fragment.personalInfo != null) {
                    MeRedPacketActivity.start(fragment.getActivity());
                }
                break;
            case 5:
                MeProfitActivity.start(fragment.getActivity(), fragment.accumulatedProfit);
                break;
            case 6:
                MeExperienceGoldActivity.start(fragment.getActivity(), fragment.experienceGold);
                break;
            case 7:
                // The invitation code comes from personalInfo, so this entry is also inert until
                // that loads.
                if (fragment.personalInfo != null) {
                    MeInviteFriendActivity.start(fragment.getActivity(),
                            fragment.personalInfo.getInvitationCode());
                }
                break;
            default:
                // Any position outside 0 to 7 is only logged.
                Logger.error("MeFragment", "input position error: " + position);
                break;
        }
    }

}
