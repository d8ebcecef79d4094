/*
 * Lets the user add a bank card or change the number of one already bound. start serializes an
 * optional card to JSON under "CARD_TAG". With a card the screen is in modify mode, and without
 * one it is in add mode. On create it builds a disabled spinner holding only a prompt entry, then
 * requests the user's info and the fast-pay bank list through callbacks that receive this
 * activity. Submitting picks the bank by spinner position and calls addBankcard or
 * updateBankcardNumber, and finishWithResult returns RESULT_OK to the caller.
 */
package com.raldaria.program.activities.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeBankcardActivity extends BaseMeActivity implements View.OnClickListener {
    private final String TAG = "MeBankcardActivity";

    /**
     * The card passed to start, or null in add mode. submitBind uses it to choose between add and
     * update.
     */
    Bankcard bankcard;

    /**
     * Bank objects, looked up by spinner position in submitBind, so they must line up with the
     * spinner entries by index.
     */
    List<Bank> banks;
    /**
     * Spinner labels, with the prompt string at index 0.
     */
    List<String> bankNames;
    ArrayAdapter<String> bankAdapter;

    TextView nameView;
    Spinner bankSpinner;

    private EditText cardNumberInput;
    private Button submitButton;

    public static void start(Context context, Bankcard bankcard) {
        Intent intent = new Intent(context, MeBankcardActivity.class);
        if (bankcard != null) {
            String cardTag = new Gson().toJson(bankcard);
            intent.putExtra("CARD_TAG", cardTag);
        }
        context.startActivity(intent);
    }

    /**
     * Sets the button text for add or modify mode. Selects the spinner entry whose bank code
     * equals the card's bank code. With an empty bank list, no entry is selected.
     */
    void fillCard(Bankcard current) {
        if (current != null) {
            cardNumberInput.setText(current.getCardNo());
            submitButton.setText(R.string.me_bankcard_modify_bind);
            if (banks != null) {
                for (int i = 0; i < banks.size(); i++) {
                    String realName = banks.get(i).getCode();
                    // Banks are matched by code, not by name, and the first match wins.
                    if (realName.equals(current.getBankCode().getCode())) {
                        bankSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            submitButton.setText(R.string.me_bankcard_submit_bind);
        }
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.text_me_bankcard_name);
        bankSpinner = (Spinner) findViewById(R.id.spinner_me_bankcard_bank_name);
        cardNumberInput = (EditText) findViewById(R.id.edittext_me_bankcard_number);
        submitButton = (Button) findViewById(R.id.btn_me_bankcard_submit);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        banks = new ArrayList<>();
        bankNames = new ArrayList<>();
        // The prompt is added first so the spinner has an entry before any bank arrives.
        bankNames.add(getString(R.string.me_bankcard_prompt));
        bankAdapter = new TextSpinnerAdapter(this, R.layout.spinner_bg, bankNames);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(bankAdapter);

        // Null when start received no card, which puts both fillCard and submitBind in add mode.
        bankcard = getExtra("CARD_TAG", Bankcard.class);
        // Disabled here, before any bank has been loaded.
        bankSpinner.setEnabled(false);
        // 获取用户姓名
        loadUser();
        // 获取银行列表
        loadBankList();

        // If the bank list hasn't arrived yet, banks is empty and no spinner entry is selected.
        // Only the card number and the button text take effect.
        fillCard(bankcard);
    }

    private void loadBankList() {
        getCurrentUser().getFastPayBanks(this, new BankListCallback(this));
    }

    /**
     * Shows the loading dialog. BankcardInfoCallback receives both this activity and the user that
     * was queried.
     */
    private void loadUser() {
        User user = getCurrentUser();
        showLoadingDialog();
        user.getUserInfo(this, new BankcardInfoCallback(this, user));
    }

    private void submitBind() {
        // The bank is looked up by spinner position, so banks must stay index-aligned with the
        // spinner entries. Until the bank list has come, only the prompt is there and no bank.
        Bank selectedBank = banks.isEmpty() ? null : banks.get(bankSpinner.getSelectedItemPosition());
        String cardNumber = cardNumberInput.getText().toString();
        if (selectedBank == null) {
            showErrorText(getString(R.string.msg_bankcard_failed_title), "\u8bf7\u9009\u62e9\u94f6\u884c\u540d\u79f0");
        } else {
            if (TextUtils.isEmpty(cardNumber)) {
                showErrorText(getString(R.string.msg_bankcard_failed_title), "\u8bf7\u8f93\u5165\u5361\u53f7");
            } else {
                // One callback serves both the add request and the update request.
                BankcardBindCallback callback = new BankcardBindCallback(this);
                if (bankcard == null) {
                    getCurrentUser().addBankcard(this, selectedBank, cardNumber, callback);
                } else {
                    getCurrentUser().updateBankcardNumber(this, bankcard.getCardId(), selectedBank, cardNumber, callback);
                }
            }
        }
    }

    /**
     * Sets RESULT_OK with an empty intent before finishing, so the caller's onActivityResult sees
     * success.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request 100, RESULT_OK reloads the user info. Any other result closes this
            // screen.
            case 100:
                Logger.info(TAG, "REQUEST_CODE_IDENTITY_BIND return with result: " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    loadUser();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener, so every click
        // submits.
        submitBind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_bankcard);
        initViews();
        initData();
    }

}
