/*
 * Share and grab counts for shared red packets; both are clamped so that negative values read as
 * 0.
 */
package com.raldaria.program.model.api.apimodel;

public class RedPacketShareSummary {

    private int shareCount;
    private int grabCount;

    public int getShareCount() {
        // Example: shareCount -4 returns 0 and its text is "0", while 5 returns 5.
        return (shareCount < 0) ? 0 : shareCount;
    }

    public int getGrabCount() {
        return (grabCount < 0) ? 0 : grabCount;
    }

    /**
     * 分享红包个数
     */
    public String getShareCountText() {
        return String.valueOf(getShareCount());
    }

    /**
     * 红包被领取个数
     */
    public String getGrabCountText() {
        return String.valueOf(getGrabCount());
    }
}
