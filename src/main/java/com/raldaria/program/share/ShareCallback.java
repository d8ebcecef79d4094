/*
 * Receives the outcome of one share: completed, failed or cancelled.
 */
package com.raldaria.program.share;

/**
 * 分享回调
 */
public interface ShareCallback {
    void onShareComplete();

    void onShareError();

    void onShareCancel();
}
