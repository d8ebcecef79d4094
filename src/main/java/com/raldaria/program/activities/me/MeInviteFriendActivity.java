/*
 * Shows the invite-friends web page in a BridgeWebView and lets the user open a share dialog
 * carrying their invite code. start puts the code in the intent, and loadPage reads it back. When
 * a user exists, loadPage builds a signed URL for "lender/invite-friends", loads it, and registers
 * the "invite_event" bridge handler. The share flag is raised on each resume and lowered by
 * openShareIfNeeded, so repeated triggers open at most one share dialog until the screen resumes
 * again.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.log.Logger;

public class MeInviteFriendActivity extends BaseMeActivity {
    private String inviteCode;
    /**
     * Becomes true in onResume and false once a share dialog is opened, which blocks repeat
     * openings while the dialog is up.
     */
    private boolean shareEnabled;

    private ImageButton shareButton;
    private BridgeWebView webView;

    public static void start(Context context, String extralCode) {
        Intent intent = new Intent(context, MeInviteFriendActivity.class);
        intent.putExtra("icode_tag", extralCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_invite_friend);
        initViews();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view client, which holds this activity, when the screen is destroyed.
        webView.setWebViewClient(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.shareEnabled = true;
    }

    /**
     * Package-visible for the click listener and bridge handler that receive this activity.
     */
    final void openShareIfNeeded() {
        if (this.shareEnabled) {
            this.shareEnabled = false;
            MeShareDialogActivity.start(this, this.inviteCode, "invitation");
        }
    }

    private void initViews() {
        this.shareButton = (ImageButton) findViewById(R.id.btn_me_invite_friend_share);
        this.shareButton.setOnClickListener(new InviteFriendClickListener(this));
        this.webView = (BridgeWebView) findViewById(R.id.web_view_me_invite_friend);
    }

    private void loadPage() {
        this.inviteCode = getIntent().getStringExtra("icode_tag");
        String strUrl = "";
        // Without a user the URL stays empty and nothing is loaded. The web view settings and the
        // bridge handler are still set up.
        if (getCurrentUser() != null) {
            strUrl = new ApiManager().getHttpClientProvider().buildSignedUrl(true, "lender/invite-friends", new InviteFriendParams(this));
            Logger.verbose("MeInviteFriendActivity", "strUrl = " + strUrl);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new InviteFriendWebViewClient(this, this.webView));
        if (!TextUtils.isEmpty(strUrl)) {
            Logger.verbose("MeInviteFriendActivity", "strUrl = " + strUrl);
            this.webView.loadUrl(strUrl);
        }
        this.webView.registerHandler("invite_event", new InviteFriendBridgeHandler(this));
    }
}
