/*
 * Web view page that shows a banner's link and answers the page's invite request. start builds the
 * target URL, signing it when the user is logged in, and launches the activity with the banner,
 * URL and title as extras. onCreate registers the invite bridge handler, which calls
 * shareInvitationCode; the answer arrives in InviteInfoCallback.
 */
package com.raldaria.program.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.JsBridgeWebViewActivity;
import com.raldaria.program.model.api.apimodel.Banner;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.log.Logger;

import java.util.HashMap;

public class BannerContentActivity extends JsBridgeWebViewActivity {
    private static final String LOG_TAG = "BannerContentActivity";

    public static void start(Context context, Banner banner) {
        User user = User.loadUser();

        // A banner with an empty link opens nothing.
        if (!TextUtils.isEmpty(banner.getLinkV2())) {
            // A login-only banner is skipped without any prompt for a logged-out user.
            if ((!banner.isNeedLogin()) || (user != null && user.isLoggedIn())) {
                HashMap<String, String> signedParams = null;

                // Credentials go into the URL whenever the user is logged in, even for banners
                // that do not need login; otherwise null params are passed.
                if (user != null && user.isLoggedIn())
                    signedParams = new SignedParams(user);

                String url = new ApiManager().getHttpClientProvider().buildUrl(banner.getLinkV2(), signedParams);
                // the built url carries the user's credentials, so only the plain link is logged
                Logger.info(LOG_TAG, "starting BannerContentActivity with url: " + banner.getLinkV2());
                Intent intent = BaseActivity.createIntent(context, BannerContentActivity.class,
                        "BANNER_TAG", banner);
                intent.putExtra("URL_TAG", url);
                intent.putExtra("TITLE_TAG", banner.getTitle());
                context.startActivity(intent);
            }
        }
    }

    /**
     * The loading dialog shown here is hidden by InviteInfoCallback on completion or error.
     */
    final void shareInvitationCode() {
        showLoadingDialog();
        getCurrentUser().getPersonalInfo(this, new InviteInfoCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHandler("invite_event", new InviteEventHandler(this));
    }
}
