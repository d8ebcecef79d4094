/*
 * Recharge screen that shows the user's bank card and takes an amount to top up. The submit button
 * starts disabled, and each resume runs loadData, which shows a loading dialog and requests the
 * asset and the bank cards through callbacks holding this activity. The package-visible fields and
 * methods (bankcard, bank, balanceText, submitButton, showBankCard, fetchRechargeLimit,
 * submitRecharge) are used by those callbacks and by the click listener. submitRecharge checks the
 * amount and hands off to PayActivity.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.util.BankIconMapper;
import com.raldaria.program.log.Logger;

import java.math.BigDecimal;

/**
 * 充值页
 */
public class MeRechargeActivity extends BaseMeActivity {
    /**
     * Read by showBankCard and submitRecharge, so it must be set, through a callback, before
     * either runs.
     */
    Bankcard bankcard;
    Bank bank;
    private ImageView bankIcon;
    private TextView bankNameText, cardNumberText;
    // 余额
    TextView balanceText;
    private EditText amountInput;
    Button submitButton;
    private final String TAG = "MeRechargeActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeRechargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_recharge);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initViews() {
        this.bankIcon = (ImageView) findViewById(R.id.img_me_rechage_bank_icon);
        this.bankNameText = (TextView) findViewById(R.id.text_me_recharge_bank_name);
        this.cardNumberText = (TextView) findViewById(R.id.text_me_recharge_card_number);
        this.balanceText = (TextView) findViewById(R.id.text_me_recharge_balance);
        this.amountInput = (EditText) findViewById(R.id.edittext_me_recharge_input_amount);
        this.submitButton = (Button) findViewById(R.id.btn_me_recharge_submit);

        this.submitButton.setOnClickListener(new RechargeClickListener(this));
        // Starts disabled. Nothing in this class enables it.
        this.submitButton.setEnabled(false);
    }

    private void loadData() {
        // The dialog is shown even when there is no user, in which case only fetchBalance's error
        // log follows.
        showLoadingDialog();

        if (this.getCurrentUser() != null) {
            this.getCurrentUser().getAsset(this, new RechargeAssetCallback(this));
        }
        fetchBalance();
    }

    final void showBankCard() {
        this.bankIcon.setImageResource(BankIconMapper.getBankIcon(this.bankcard.getBankCode().getCode()));
        this.bankNameText.setText(this.bankcard.getBankCode().getName());
        this.cardNumberText.setText(this.bankcard.getCardNo());
    }

    private void fetchBalance() {
        if (this.getCurrentUser() == null) {
            Logger.error("MeRechargeActivity", "null User");
        } else {
            // Despite the method name, this requests the user's bank cards, not a balance.
            this.getCurrentUser().getBankcards(this, new RechargeBankcardCallback(this));
        }
    }

    final void fetchRechargeLimit() {
        if (this.getCurrentUser() == null) {
            Logger.error("MeRechargeActivity", "null User");
        } else {
            this.getCurrentUser().getFastPayBanks(this, new RechargeBankCallback(this));
        }
    }

    /**
     * For example, "" or "abc" (a NumberFormatException) or "0" or "-5" (compareTo gives a result
     * of zero or less) each show the same failure message and stop. "100.5" passes, and the raw
     * text, not the parsed value, is what PayActivity receives, after which this screen finishes.
     */
    final void submitRecharge() {
        String amountStr = this.amountInput.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            showFailureMessage("充值金额必须大于0元");
            return;
        }
        BigDecimal amountBigD;
        try {
            amountBigD = new BigDecimal(amountStr);
        } catch (NumberFormatException e) {
            showFailureMessage("充值金额必须大于0元");
            return;
        }
        if (amountBigD.compareTo(new BigDecimal("0")) <= 0) {
            showFailureMessage("充值金额必须大于0元");
            return;
        }
        PayActivity.open(this, this.amountInput.getText().toString(), this.bankcard.getCardId(), this.bankcard.getBankCode().getName());
        finish();
    }
}
