// Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): no Maven registry serves it.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
