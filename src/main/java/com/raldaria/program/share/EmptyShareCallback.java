package com.raldaria.program.share;

/**
 * 空分享回调
 */
public class EmptyShareCallback implements ShareCallback {
    /**
     * All three callbacks do nothing.
     */
    @Override
    public void onComplete2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void onCancel2() {

    }
}
