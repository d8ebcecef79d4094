/*
 * Holds the icon, title and badge of one grid cell, and also builds the whole cell list from
 * static state: eight shared instances plus an icon array and a title array, matched by index.
 * buildGridItems writes each icon and resolved title into its instance, sets every badge to zero
 * and returns the one static list. Callers therefore share the same objects, and a later build
 * overwrites badge counts set earlier. getLabelDisplay turns a badge count into capped text.
 */
package com.raldaria.program.model.api.apimodel;

import android.content.Context;

import com.raldaria.program.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the "me" grid: an icon, a title and a numeric badge.
 */
public class MeGridViewModel {

    private int imgRes; //图标
    /**
     * Set from context.getString on each build, so it follows the locale of the Context passed to
     * that call.
     */
    private String textTitle ;
    /**
     * Starts at 0 and is set back to 0 by every buildGridItems call, so a count set earlier is
     * lost when the list is rebuilt.
     */
    private int badgeCount = 0; //提示消息
    public MeGridViewModel(){
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTextTitle(String textTitle){this.textTitle =textTitle;
    }
    public String getTextTitle() {
        return textTitle;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
    public int getBadgeCount() {return badgeCount; }

    /**
     * Badge text: above 99 shows "99+", negatives show "0", and anything else shows the number.
     * For example, 120 gives "99+", -3 gives "0" and 7 gives "7".
     */
    public String getLabelDisplay() {
        String label = "";
        // At the edges, 99 prints "99", 100 prints "99+" and 0 prints "0".
        if (getBadgeCount() > 99) {
            label = "99+";
        } else if (getBadgeCount() < 0) {
            label = "0";
        }
        else
            label = getBadgeCount() + "";
        return label;
    }

    /**
     * buildGridItems reuses these same eight objects on every call and never creates new cells for
     * the list.
     */
    private static MeGridViewModel meWealthModel = new MeGridViewModel();
    private static MeGridViewModel meBankcardModel = new MeGridViewModel();
    private static MeGridViewModel meProfileModel = new MeGridViewModel();
    private static MeGridViewModel meTransactionModel = new MeGridViewModel();
    private static MeGridViewModel meRedPacketModel = new MeGridViewModel();
    private static MeGridViewModel meProfitModel = new MeGridViewModel();
    private static MeGridViewModel meExperienceModel = new MeGridViewModel();
    private static MeGridViewModel meInviteFriendModel = new MeGridViewModel();

    /**
     * images, titles and meGirdViewModels are matched by index. They must keep the same order and
     * length, because the loop runs to images.length.
     */
    private static final int[] images = {
            R.mipmap.me_wealth,
            R.mipmap.me_bankcard,
            R.mipmap.me_profile,
            R.mipmap.me_transactions,
            R.mipmap.me_red_packet,
            R.mipmap.me_profit,
            R.mipmap.me_experience,
            R.mipmap.me_invite_friend };

    private static final int[] titles = {
            R.string.me_wealth,
            R.string.me_bankcard,
            R.string.me_profile,
            R.string.me_transaction,
            R.string.me_red_packet,
            R.string.me_profit,
            R.string.me_experience_gold,
            R.string.me_invite_friend};

    /**
     * Eight entries, in the same order as images and titles. For example, index 4 is the red
     * packet cell in all three arrays.
     */
    private static MeGridViewModel[] meGirdViewModels = { meWealthModel,
            meBankcardModel,
            meProfileModel,
            meTransactionModel,
            meRedPacketModel,
            meProfitModel,
            meExperienceModel,
            meInviteFriendModel };

    /**
     * The one list that buildGridItems returns. It is emptied at the start of each call, not
     * replaced.
     */
    private static List<MeGridViewModel> dataList = new ArrayList<MeGridViewModel>();

    /**
     * Each call clears and refills one static list with the same eight shared instances and resets
     * every badge to 0. A list or item returned earlier changes along with it.
     */
    public static List<MeGridViewModel> buildGridItems(Context context) {
        // Clearing first keeps the list at images.length entries however often this is called.
        // Without it, each call would append eight more.
        dataList.clear();
        for (int i = 0; i < images.length; i++) {
            meGirdViewModels[i].setImgRes(images[i]);
            // Titles are resolved now through the given context, because the arrays hold resource
            // ids, not strings.
            meGirdViewModels[i].setTextTitle(context.getString(titles[i]));
            meGirdViewModels[i].setBadgeCount(0);
            dataList.add(meGirdViewModels[i]);
        }
        return dataList;
    }
}
