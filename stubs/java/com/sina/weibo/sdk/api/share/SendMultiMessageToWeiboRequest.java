// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): no Maven registry serves it.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
