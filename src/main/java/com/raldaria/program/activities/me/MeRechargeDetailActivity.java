/*
 * Shows the result of one recharge, found by the business serial number the caller passes together
 * with the bank name. initData reads both extras and starts two requests, one for the deposit
 * detail and one for the asset. Their callbacks receive this activity. showResult fills in the
 * result fields and enables the finish button, which starts disabled. balanceText is
 * package-visible so the asset callback can fill it.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Deposit;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;

/**
 * 充值结果
 */
public class MeRechargeDetailActivity extends BaseMeActivity {
    private final String TAG = "MeRechargeDetailActivity";

    /**
     * The serial number used to request the deposit. showResult shows deposit.getId(), not this
     * value.
     */
    private String bizSn;

    /**
     * The bank name comes only from the intent, because the deposit response is not used for it.
     */
    private String bankName;
    private TextView statusText;
    private TextView bankNameText;
    private TextView timeText, bizSnText, descriptionText, amountText, operationText;
    TextView balanceText;
    private ImageView statusIcon;
    private Button finishButton;

    public static void start(Context context, String bizSN, String bankName) {
        Intent intent = new Intent(context, MeRechargeDetailActivity.class);
        intent.putExtra("recharge_bizsn", bizSN);
        intent.putExtra("recharge_bank", bankName);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_recharge_detail);
        initViews();
        initData();
    }


    void showResult(Deposit deposit) {
        // This local variable hides the field of the same name, so the field is reached as
        // this.statusText. The status code "SUCCEED" gives the success text and icon; any other
        // code keeps the failure ones.
        String statusText = "充值失败";
        int imgRes = R.mipmap.pay_fail_icon;

        if (deposit.getStatus().getCode().equals("SUCCEED")) {
            statusText = "充值成功";
            imgRes = R.mipmap.pay_success_icon;
        }

        this.statusText.setText(statusText);
        statusIcon.setImageResource(imgRes);

        bankNameText.setText(bankName);
        timeText.setText(DateFormatter.formatDate(deposit.getCreateTime()));
        bizSnText.setText(deposit.getId());
        descriptionText.setText(deposit.getType().getName());
        // The amount is wrapped in a BigDecimal before formatMoney formats it as money.
        amountText.setText(NumberFormatter.formatMoney(new BigDecimal(deposit.getAmount())));
        operationText.setText(deposit.getStatus().getName());

        finishButton.setEnabled(true);
    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.text_me_recharge_detail_status_text);
        bankNameText = (TextView) findViewById(R.id.text_me_recharge_detail_bank_name);
        timeText = (TextView) findViewById(R.id.text_me_recharge_detail_time);
        bizSnText = (TextView) findViewById(R.id.text_me_recharge_detail_bizsn);
        descriptionText = (TextView) findViewById(R.id.text_me_recharge_detail_description);
        amountText = (TextView) findViewById(R.id.text_me_recharge_detail_amount);
        operationText = (TextView) findViewById(R.id.text_me_recharge_detail_operation);
        balanceText = (TextView) findViewById(R.id.text_me_recharge_detail_balance);
        statusIcon = (ImageView) findViewById(R.id.img_me_recharge_detail_status_icon);
        finishButton = (Button) findViewById(R.id.btn_me_recharge_detail_finish);

        finishButton.setOnClickListener(new RechargeDetailClickListener(this));
        // Stays disabled until showResult runs after the deposit arrives.
        finishButton.setEnabled(false);
    }

    private void initData() {
        Intent intent = getIntent();
        bizSn = intent.getStringExtra("recharge_bizsn");
        bankName = intent.getStringExtra("recharge_bank");
        // Both requests start together, but the loading dialog is shown only for the detail.
        // getCurrentUser() must be non-null here, as neither call checks it.
        loadDetail();
        loadBalance();
    }

    private void loadDetail() {
        showLoadingDialog();
        getCurrentUser().getDeposit(this, bizSn, new RechargeDetailDepositCallback(this));
    }

    private void loadBalance() {
        getCurrentUser().getAsset(this, new RechargeDetailAssetCallback(this));
    }
}
