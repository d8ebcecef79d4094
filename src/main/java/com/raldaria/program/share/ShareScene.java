/*
 * Names every share target; ShareUtil maps each constant to one platform class.
 */
package com.raldaria.program.share;

/**
 * 分享场景
 *
 */
public enum ShareScene {
    SHARE_SCENE_SINA_BLOG,
    SHARE_SCENE_WX_SESSION,
    SHARE_SCENE_WX_FAVORITE,
    SHARE_SCENE_WX_TIMELINE,
    SHARE_SCENE_TENCENT_QQ,
    SHARE_SCENE_SMS,
    SHARE_SCENE_EMAIL
}
