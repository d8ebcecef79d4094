/*
 * Builds a string map that starts with the activity's icode under the key "icode", read once at
 * construction.
 */
package com.raldaria.program.activities.me;

import java.util.HashMap;

class ShareParamsMap extends HashMap<String, String> {
    final MeShareDialogActivity activity;

    ShareParamsMap(MeShareDialogActivity activity) {
        this.activity = activity;
        this.put("icode", activity.icode);
    }
}
