package com.raldaria.program.share;

/**
 * 分享回调
 */
public interface ShareCallback {
    /**
     * BaseUiListener calls exactly one of these per outcome: complete, error or cancel.
     */
    void onComplete2();

    void onError2();

    void onCancel2();
}
