/*
 * The device's messaging screen is opened with a body prefilled from the title, description and
 * URL.
 */
package com.raldaria.program.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SmsPlatform {

    private static SmsPlatform instance;
    private static String TAG = "SmsPlatForm";

    private SmsPlatform() {
    }

    private Intent buildSmsIntent(String url,
                                  String title,
                                  String description) {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The parts are joined with ", ", so "T", "D" and "U" give "T, D, U". A null part becomes
        // the text "null".
        String content = title + ", " + description + ", " + url;
        intent.putExtra("sms_body", content);
        // Intent.setType clears any data set earlier, so from here on the intent carries the MIME
        // type and the extra rather than the smsto: URI.
        intent.setType("vnd.android-dir/mms-sms");

        return intent;
    }

    public static SmsPlatform getInstance() {
        if (instance == null) {
            instance = new SmsPlatform();
        }
        return instance;
    }

    public void share(Activity activity,
                      String url,
                      String title,
                      String description) {
        Intent intent = buildSmsIntent(url, title, description);
        activity.startActivityForResult(intent, 10002);
    }
}
