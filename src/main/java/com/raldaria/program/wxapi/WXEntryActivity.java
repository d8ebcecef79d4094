/*
 * Receives WeChat's callbacks. onCreate and onNewIntent hand the incoming intent to
 * WeiXinPlatform's API object, which calls back onReq or onResp on this activity. onResp logs the
 * error code, broadcasts it locally and finishes, so the activity shows nothing of its own.
 * Requests from WeChat are ignored.
 */
package com.raldaria.program.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldaria.program.log.Logger;
import com.raldaria.program.share.WeiXinPlatform;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers a share by starting this activity. The answer goes to the share sheet as the
 * local broadcast "weixin_share_response", its error code under "error_code_tag".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinPlatform.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused
        // instead of created again.
        setIntent(intent);
        WeiXinPlatform.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("WXEntryActivity", "onResp: errCode = " + resp.errCode);
        Intent intent = new Intent();
        intent.putExtra("error_code_tag", resp.errCode);
        new LocalBroadcastHelper(this).sendIntent("weixin_share_response", intent);
        finish();
    }
}
