/*
 * One received red packet, with its amount, times, issuer and a status code. Display helpers turn
 * the status into text, a background, a badge and hints: ASSIGNED counts as assigned, OPENED as
 * opened, and WITHDRAWED and OPEN_EXPIRED as expired. The switch helpers log unknown codes and
 * fall back to an empty text or 0. The boolean checks treat a null status or an empty code as
 * false.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.R;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.log.Logger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class RedPacketReceiveDetail implements Identifiable {
    /**
     * Logging tag built from the runtime class name; transient, so Gson's default mapping skips
     * it.
     */
    final transient String TAG = getClass().getSimpleName();

    /**
     * Each status is matched case-sensitively against status.getCode(); STATUS_OPENED_EXPIRED
     * holds "OPEN_EXPIRED", so matching follows the value, not the constant name.
     */
    static final transient String STATUS_ASSIGNED = "ASSIGNED";
    static final transient String STATUS_WITHDRAWED = "WITHDRAWED";
    static final transient String STATUS_OPENED = "OPENED";
    static final transient String STATUS_OPENED_EXPIRED = "OPEN_EXPIRED";

    private BigDecimal amount;
    private Date assignTime;
    private Date createTime;
    private Date investDeadline;
    private String issueId;
    private String issuerName;
    private String message;
    private Date openDeadline;
    private Date openTime;
    private String receiveId;
    private String receiverId;
    private CodeNameType status;
    private String description;
    private List<String> ruleList;

    @Override
    public String getKey() {
        return receiveId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getAssignTime() {
        return assignTime;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getMessage() {
        return message;
    }

    public Date getOpenDeadline() {
        return openDeadline;
    }

    public Date getOpenTime() {
        return openTime;
    }

    /**
     * Same value as getKey, the receiveId.
     */
    public String getReceiveNo() {
        return receiveId;
    }

    public CodeNameType getStatus() {
        return status;
    }

    /**
     * Appends 元 to the formatted amount; the opened and expired status texts use this as their
     * prefix.
     */
    public String getAmountYuanText() {
        return NumberFormatter.formatMoney(getAmount()) + "元";
    }

    /**
     * OPENED gives the amount text followed by 已注入红包余额, and ASSIGNED gives the fixed 查看红包.
     * WITHDRAWED or OPEN_EXPIRED give the amount text followed by 红包已过期. Any other code is logged
     * and an empty string is returned.
     */
    public String getStatusText() {
        String result = "";
        switch (getStatus().getCode()) {
            case STATUS_OPENED:
                result = getAmountYuanText() + "已注入红包余额";
                break;

            case STATUS_ASSIGNED:
                result = "查看红包";
                break;

            case STATUS_WITHDRAWED:
            case STATUS_OPENED_EXPIRED:
                result = getAmountYuanText() + "红包已过期";
                break;

            default:
                Logger.error(TAG, "input status.code error: " + getStatus().getCode());
                break;
        }
        return result;
    }

    /**
     * Only the two expired codes give the expired text; every other status, including a null
     * status, gets the balance-injected text.
     */
    public String getExpiredHint() {
        return (!isExpired()) ? "该红包已注入红包余额" : "该红包已过期";
    }

    public String getAssignTimeText() {
        return DateFormatter.formatDate(getAssignTime());
    }

    public String getOpenTimeText() {
        return DateFormatter.formatDate(getOpenTime());
    }

    /**
     * Formats with date and time, while the assign and open times use date only.
     */
    public String getOpenDeadlineText() {
        return DateFormatter.formatDateTime(getOpenDeadline());
    }

    /**
     * Expired packets show the open deadline with its time; all others show the open date.
     */
    public String getDeadlineText() {
        return (isExpired()) ?
                ("过期时间：" + getOpenDeadlineText()) : ("领取日期：" + getOpenTimeText());
    }

    /**
     * Only ASSIGNED selects the enabled background; opened, expired and null statuses use the
     * disabled one.
     */
    public int getBackgroundRes() {
        return isAssigned() ? R.mipmap.me_red_packet_bg_enable : R.mipmap.me_red_packet_bg_disable;
    }

    public boolean isAssigned() {
        return getStatus() != null
                && !TextUtils.isEmpty(getStatus().getCode())
                && getStatus().getCode().equals(STATUS_ASSIGNED);
    }

    public boolean isExpired() {
        return getStatus() != null
                && !TextUtils.isEmpty(getStatus().getCode())
                && (getStatus().getCode().equals(STATUS_OPENED_EXPIRED)
                || getStatus().getCode().equals(STATUS_WITHDRAWED));
    }

    /**
     * ASSIGNED maps to 0 rather than a resource id, OPENED to the opened badge, and WITHDRAWED and
     * OPEN_EXPIRED to the expired badge. An unknown code is logged and also returns 0.
     */
    public int getBadgeRes() {
        int result = 0;
        switch (getStatus().getCode()) {
            case STATUS_ASSIGNED:
                result = 0;
                break;

            case STATUS_OPENED:
                result = R.mipmap.me_red_packet_badge_opened;
                break;

            case STATUS_WITHDRAWED:
            case STATUS_OPENED_EXPIRED:
                result = R.mipmap.me_red_packet_badge_expired;
                break;

            default:
                Logger.error(TAG, "input status.code error: " + getStatus().getCode());
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return "RedPacketReceiveDetail{" +
                "amount=" + amount +
                ", assignTime=" + assignTime +
                ", createTime=" + createTime +
                ", investDeadline=" + investDeadline +
                ", issueId='" + issueId + '\'' +
                ", issuerName='" + issuerName + '\'' +
                ", message='" + message + '\'' +
                ", openDeadline=" + openDeadline +
                ", openTime=" + openTime +
                ", receiveId='" + receiveId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", status=" + status +
                ", description='" + description + '\'' +
                ", ruleList=" + ruleList +
                '}';
    }
}
