/*
 * Feedback screen holding the action bar, the text input and a Feedbacks object. open starts
 * SettingFeedbackActivity_, which sets the layout, fills actionBar and feedbackInput, and then
 * calls bindSubmitListener.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Feedbacks;
import com.raldaria.program.view.common.LJActionBar;

public class SettingFeedbackActivity extends BaseMeActivity {
    private final String TAG = "SettingFeedbackActivity";

    public static void open(Context context) {
        Intent intent = new Intent(context, SettingFeedbackActivity_.class);
        context.startActivity(intent);
    }

    LJActionBar actionBar;

    EditText feedbackInput;

    public void bindSubmitListener() {
        // actionBar must already be assigned, so this is only called after view binding.
        actionBar.setClickListener(new FeedbackSubmitClickListener(this));
    }

    Feedbacks feedback = new Feedbacks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
