/*
 * All three share results are ignored, for callers that need a non-null ShareCallback.
 */
package com.raldaria.program.share;

/**
 * 空分享回调
 */
public class EmptyShareCallback implements ShareCallback {
    @Override
    public void onShareComplete() {

    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }
}
