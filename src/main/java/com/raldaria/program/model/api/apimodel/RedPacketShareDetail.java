/*
 * One shared red packet, with its validity window, its total and used counts, and a share status
 * code. Display helpers derive texts, a remaining count, a background, a share icon and a badge.
 * ACTIVE is the only status that enables the background and icon. Unlike RedPacketReceiveDetail,
 * the badge lookup checks for a null status before switching.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.R;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.log.Logger;

import java.util.Date;

public class RedPacketShareDetail implements Identifiable {
    final transient String TAG = getClass().getSimpleName();

    /**
     * Each is compared case-sensitively with shareStatus.getCode().
     */
    static final transient String STATUS_ACTIVE = "ACTIVE";
    static final transient String STATUS_EXPIRED = "EXPIRED";
    static final transient String STATUS_COMPLETED = "COMPLETED";

    public static final transient String SOURCE_TYPE_INVESTMENT = "INVESTMENT";

    private String shareId;
    private Date assignEndTime;
    private Date assignStartTime;
    /**
     * count and usedCount are strings; getRemainingText parses them as integers.
     */
    private String count;
    private CodeNameType issueStatus;
    private String issuerName;
    private String message;
    private String scenario;
    private String activityScenario;
    private CodeNameType shareStatus;
    private String url;
    private String usedCount;

    @Override
    public String getKey() {
        return shareId;
    }

    public Date getAssignEndTime() {
        return assignEndTime;
    }

    public Date getAssignStartTime() {
        return assignStartTime;
    }

    public String getCount() {
        return count;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public CodeNameType getShareStatus() {
        return shareStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public boolean isActive() {
        return getShareStatus() != null
                && !TextUtils.isEmpty(getShareStatus().getCode())
                && getShareStatus().getCode().equals(STATUS_ACTIVE);
    }

    public String getRemainingText() {
        // Both strings must hold decimal integers, or Integer.valueOf throws
        // NumberFormatException. Example: count "10" and usedCount "3" give 剩余7人可领, while count
        // "5" and usedCount "8" give -3, which is shown as 0.
        int count = Integer.valueOf(getCount()) - Integer.valueOf(getUsedCount());
        return "剩余" + ((count < 0) ?  0 : count) + "人可领";
    }

    /**
     * Both ends use date-only formatting; getStartTimeText returns the same start text on its own.
     */
    public String getValidityText() {
        return "分享有效期：" + DateFormatter.formatDate(getAssignStartTime())
                + "至" + DateFormatter.formatDate(getAssignEndTime());
    }

    public String getStartTimeText() {
        return DateFormatter.formatDate(getAssignStartTime());
    }

    public int getBackgroundRes() {
        return isActive() ? R.mipmap.me_red_packet_bg_enable : R.mipmap.me_red_packet_bg_disable;
    }

    public int getShareIconRes() {
        return isActive() ? R.mipmap.me_red_packet_share_enable_icon : R.mipmap.me_red_packet_share_disable_icon;
    }

    /**
     * A null status returns 0 without logging, and ACTIVE also returns 0 rather than a resource
     * id. COMPLETED gives the over badge and EXPIRED the expired badge. An unknown code is logged
     * before 0 is returned.
     */
    public int getBadgeRes() {
        int result = 0;
        if (getShareStatus() != null) {
            switch (getShareStatus().getCode()) {
                case STATUS_ACTIVE:
                    result = 0;
                    break;

                case STATUS_COMPLETED:
                    result = R.mipmap.me_red_packet_badge_over;
                    break;

                case STATUS_EXPIRED:
                    result = R.mipmap.me_red_packet_badge_expired;
                    break;

                default:
                    Logger.error(TAG, "input status.code error: " + getShareStatus().getCode());
                    break;
            }
        }
        return result;
    }

}
