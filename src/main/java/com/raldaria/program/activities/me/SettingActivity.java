/*
 * Provides the settings screen actions. It shows the app version and cache size, dials the
 * hotline, opens the signed about page and the feedback screen, clears the cache, and logs out by
 * deleting the token. Views and click wiring are set up in SettingActivity_, which open starts;
 * this class only supplies the actions.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.CacheManager;
import com.raldaria.program.log.Logger;

public class SettingActivity extends BaseMeActivity {
    private final String TAG = "SettingActivity";
    private ApiManager apiClient2 = new ApiManager();

    TextView versionView;

    TextView cacheSizeView;

    public static void open(Context context) {
        // Starts SettingActivity_ rather than this class, because only that subclass sets the
        // layout and fills versionView and cacheSizeView.
        Intent intent = new Intent(context, SettingActivity_.class);
        context.startActivity(intent);
    }

    private CacheManager cacheManager = CacheManager.getInstance();

    public void showVersionAndCacheSize() {
        try {
            PackageInfo info = getApplicationContext().getPackageManager().
                    getPackageInfo("com.raldaria.program", PackageManager.GET_META_DATA);
            versionView.setText("示例应用" + info.versionName);
            cacheSizeView.setText(cacheManager.getTotalCacheSize());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "fail to get version info with error: " + e);
        }
    }

    void callHotline() {
        String tel = "4000000000";
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    void openAboutUs() {
        String aboutsUrl = apiClient2.getHttpClientProvider().buildSignedUrl(true, "about", null);
        WebViewActivity.start(this, aboutsUrl, getString(R.string.me_setting_about_us));
    }

    void logout() {
        if (getCurrentUser() != null) {
            showLoadingDialog();
            getCurrentUser().deleteToken(this, new SettingCallback(this));
        }
    }

    void openFeedback() {
        SettingFeedbackActivity.open(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

   void clearCache() {
       cacheManager.clearAllCache();
       // The cache size is read again after clearing, so the shown figure matches.
       cacheSizeView.setText(cacheManager.getTotalCacheSize());
   }
}
