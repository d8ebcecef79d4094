/*
 * Lets the user bind a real name and ID card number, or shows an existing binding read-only. start
 * passes both values as JSON only when neither is null, and launches this screen for a result.
 * When both extras are present and non-empty, fillFromIntent fills the fields and disables them
 * and the button. Otherwise the user types the values, and submit sends them through the current
 * user's submitIdentity, with MeIdentityCallback handling the reply.
 */
package com.raldaria.program.activities.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserInfo;

public class MeIdentityActivity extends BaseMeActivity {
    private final String TAG = "MeIdentityActivity";

    private EditText nameEdit;
    private EditText cardEdit;
    private Button submitButton;

    private User user;

    public static void start(Activity activity, int requestCode, UserInfo name, UserInfo card) {
        Intent intent = new Intent(activity, MeIdentityActivity.class);
        // If either value is null, neither is sent, so the screen opens with editable fields.
        if (name != null && card != null) {
            Gson gson = new Gson();
            String nameText = gson.toJson(name);
            String cardText = gson.toJson(card);
            intent.putExtra("identify_name", nameText);
            intent.putExtra("identify_card", cardText);
        }

        // The caller's requestCode comes back to the caller's own onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.edittext_me_identity_name);
        cardEdit = (EditText) findViewById(R.id.edittext_me_identity_card);
        submitButton = (Button) findViewById(R.id.btn_me_identity_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        String nameFiles = intent.getStringExtra("identify_name");
        String cardFiles = intent.getStringExtra("identify_card");
        // Both extras must be non-null and non-empty. If either is missing, the fields stay
        // editable.
        if (nameFiles != null && cardFiles != null && !nameFiles.isEmpty() && !cardFiles.isEmpty()) {
            Gson gson = new Gson();
            UserInfo name = gson.fromJson(nameFiles, UserInfo.class);
            UserInfo card = gson.fromJson(cardFiles, UserInfo.class);
            nameEdit.setText(name.getValue());
            cardEdit.setText(card.getValue());
            nameEdit.setEnabled(false);
            cardEdit.setEnabled(false);
            submitButton.setEnabled(false);
            // Once a binding is shown, the button is disabled and relabelled, so submit can't be
            // reached from it.
            submitButton.setText("\u5df2\u7ed1\u5b9a");
        }
    }

    /**
     * The user is resolved from getCurrentUser on the first submit and kept for later ones.
     */
    final void submit() {
        if (user == null) {
            user = getCurrentUser();
        }
        String name = nameEdit.getText().toString();
        String card = cardEdit.getText().toString();
        // 绑定身份证信息
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
            showErrorText(getString(R.string.msg_submit_failed_title), "\u8f93\u5165\u7684\u5185\u5bb9\u4e0d\u5408\u6cd5");
            return;
        }
        // The loading dialog is shown only after validation passes. The result goes to
        // MeIdentityCallback.
        showLoadingDialog();
        user.submitIdentity(this, name, card, new MeIdentityCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_identity);
        initViews();
        fillFromIntent();
    }
}
