/*
 * Shares a link by email through the device's mail apps. One lazily created instance is kept in a
 * static field. share builds a send-to intent from the title, description and url and starts it
 * for a result. isInstalled builds the same intent with null arguments and asks the package
 * manager whether any app can take it.
 */
package com.raldaria.program.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raldaria.program.activities.LjsApplication;

public class EmailPlatform {

    private static EmailPlatform instance;

    private EmailPlatform() {
    }

    /**
     * The subject is the title and the body is "description, url". The mailto: URI names no
     * recipient.
     */
    private Intent buildEmailIntent(String url,
                                    String title,
                                    String description) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Values are joined by string concatenation, so a null description or url appears as the
        // text "null". For example, description "Hi" with url null gives "Hi, null".
        intent.putExtra(Intent.EXTRA_TEXT, description + ", " + url);

        return intent;
    }

    public static EmailPlatform getInstance() {
        if (instance == null) {
            instance = new EmailPlatform();
        }
        return instance;
    }

    public void share(Activity activity,
                      String url,
                      String title,
                      String description) {
        Intent intent = buildEmailIntent(url, title, description);
        // Request code 10001 identifies this result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Installed means some app handles a mailto: intent.
     */
    public boolean isInstalled() {
        return buildEmailIntent(null, null, null)
                .resolveActivity(LjsApplication.getAppContext().getPackageManager()) != null;
    }
}
