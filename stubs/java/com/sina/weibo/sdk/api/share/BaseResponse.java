// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): no Maven registry serves it.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /**
     * 0 done, 1 cancelled, 2 failed.
     */
    public int errCode;
}
