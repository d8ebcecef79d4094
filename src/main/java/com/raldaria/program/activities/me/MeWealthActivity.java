/*
 * Shows the user's asset totals and offers recharge and withdraw actions. onCreate disables both
 * buttons and then requests the asset through WealthCallback, with a loading dialog shown first.
 * updateViews formats the six money totals from userAsset. Recharge opens MeRechargeActivity
 * directly. Withdraw first loads the bank cards and passes the formatted cash amount on to
 * WithdrawCardCallback.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.UserAsset;

/**
 * 我的资产
 */

public class MeWealthActivity extends BaseMeActivity implements View.OnClickListener {
    private TextView currentAssetText;
    private TextView freezeAmountText;
    private TextView balanceAmountText;
    private TextView accumulateRechargeText;
    private TextView accumulateWithdrawText;
    private TextView totalInterestText;
    /**
     * Both buttons start disabled in initViews, and their fields can be reached from within the
     * package.
     */
    Button withdrawButton;
    Button rechargeButton;

    /**
     * Stays null until asset data has been stored. updateViews and withdraw both check for null.
     */
    UserAsset userAsset;
    /**
     * getSimpleName is taken from the runtime class, so a subclass would log under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeWealthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_wealth);
        initViews();
        loadData();
    }

    private void initViews() {
        currentAssetText = (TextView) findViewById(R.id.text_me_wealth_cur_asset);
        freezeAmountText = (TextView) findViewById(R.id.text_me_wealth_freeze_amount);
        balanceAmountText = (TextView) findViewById(R.id.text_me_wealth_balance_amount);
        accumulateRechargeText = (TextView) findViewById(R.id.text_me_wealth_accumulate_recharge);
        accumulateWithdrawText = (TextView) findViewById(R.id.text_me_wealth_accumulate_withdraw);
        totalInterestText = (TextView) findViewById(R.id.text_me_wealth_total_interest);

        withdrawButton = (Button) findViewById(R.id.btn_me_wealth_withdraw);
        rechargeButton = (Button) findViewById(R.id.btn_me_wealth_recharge);
        withdrawButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // 初始时禁用操作按钮
        withdrawButton.setEnabled(false);
        rechargeButton.setEnabled(false);
    }

    private void loadData() {
        fetchAsset();
    }

    private void fetchAsset() {
        showLoadingDialog();
        // The loading dialog is shown before the asynchronous asset request. The callback receives
        // this activity.
        getCurrentUser().getAsset(this, new WealthCallback(this));
    }

    /**
     * 更新视图内容
     */
    final void updateViews() {
        // A null asset leaves every text as it is, so this can be called safely before data
        // arrives.
        if (userAsset != null) {
            currentAssetText.setText(NumberFormatter.formatMoney(userAsset.getTotalAmount()));
            freezeAmountText.setText(NumberFormatter.formatMoney(userAsset.getFreezeAmount()));
            balanceAmountText.setText(NumberFormatter.formatMoney(userAsset.getAvailableBalance()));
            accumulateRechargeText.setText(NumberFormatter.formatMoney(userAsset.getTotalDepositAmount()));
            accumulateWithdrawText.setText(NumberFormatter.formatMoney(userAsset.getTotalWithdrawAmount()));
            totalInterestText.setText(NumberFormatter.formatMoney(userAsset.getTotalProfits()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_me_wealth_withdraw: // 提现
                // A withdraw tap while userAsset is null does nothing.
                if (userAsset != null) {
                    loadBankcards(userAsset.formatCashAmount());
                }
                break;
            case R.id.btn_me_wealth_recharge: // 充值
                MeRechargeActivity.start(this);
                break;
            default:
                Logger.error(logTag, "view id error: " + v.getId());
                break;
        }
    }

    private void loadBankcards(String lastWithdrawAmount) {
        showLoadingDialog();
        // Another loading dialog is shown, and the bank cards are requested with the withdraw
        // amount carried in the callback.
        getCurrentUser().getBankcards(this, new WithdrawCardCallback(this, lastWithdrawAmount));
    }
}
