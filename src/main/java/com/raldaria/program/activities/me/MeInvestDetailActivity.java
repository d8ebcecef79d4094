/*
 * Shows one investment handed in by the caller and lets the user open its loan or group page or
 * ask to sell it. start packs the Investment into the intent, and onCreate runs initViews and then
 * fillData. fillData reads the Investment back, fills the text fields, and decides whether the
 * operate area and the quit area are shown. Tapping quit opens a confirm dialog whose listener is
 * given this activity. requestQuit, which is package-visible, then shows a loading dialog and
 * sends the sell request with a callback that also holds this activity.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.model.api.apimodel.Investment;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.log.Logger;

/**
 * me invest detail page
 */
public class MeInvestDetailActivity extends BaseMeActivity implements View.OnClickListener {
    private final String TAG = "MeInvestDetailActivity";
    private TextView amountText, nameText, statusText, codeText, createTimeText, dueDateText, durationText, repaymentText, expectInterestText, quitFeeText, quitText;
    private View operateLayout, quitLayout;
    private Button detailButton, quitButton;
    /**
     * Set only in fillData and read by requestQuit and onClick, so both rely on fillData having
     * run during onCreate.
     */
    Investment investment;

    /**
     * The key "INVEST_TAG" must match the one fillData passes to getExtra, or the detail page gets
     * no investment.
     */
    public static void start(Context context, Investment investment) {
        Intent intent = BaseActivity.createIntent(context, MeInvestDetailActivity.class, "INVEST_TAG", investment);
        context.startActivity(intent);
    }

    /**
     * Must run before fillData, which writes into every view bound here and relies on the quit
     * button's listener being set.
     */
    private void initViews() {
        operateLayout = findViewById(R.id.layout_me_invest_operate);
        quitLayout = findViewById(R.id.layout_me_invest_quit);

        amountText = (TextView) findViewById(R.id.text_me_invest_detail_amount);
        nameText = (TextView) findViewById(R.id.text_me_invest_detail_name);
        statusText = (TextView) findViewById(R.id.text_me_invest_detail_status);

        createTimeText = (TextView) findViewById(R.id.text_me_invest_detail_createtime);
        dueDateText = (TextView) findViewById(R.id.text_me_invest_detail_duedate);
        codeText = (TextView) findViewById(R.id.text_me_invest_detail_code);

        durationText = (TextView) findViewById(R.id.text_me_invest_detail_duration);
        repaymentText = (TextView) findViewById(R.id.text_me_invest_detail_repayment);

        expectInterestText = (TextView) findViewById(R.id.text_me_invest_detail_expect_interest);
        quitFeeText = (TextView) findViewById(R.id.text_me_invest_detail_quit_fee);
        quitText = (TextView) findViewById(R.id.text_me_invest_detail_quit);

        detailButton = (Button) findViewById(R.id.btn_me_invest_detail);
        quitButton = (Button) findViewById(R.id.btn_me_invest_quit);

        detailButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    private void fillData() {
        // getExtra is given the class so it can return an Investment from the intent under the key
        // used by start.
        investment = getExtra("INVEST_TAG", Investment.class);

        amountText.setText(investment.getPrincipalText());
        nameText.setText(investment.getLoanName());
        // Only the status name is shown here. The status code is what the switch below uses to
        // pick the quit button state.
        statusText.setText(investment.getInvestmentStatus().getName());

        codeText.setText(investment.getInvestmentKey());

        createTimeText.setText(investment.getCreateTimeText());
        dueDateText.setText(investment.getDueDateText());

        durationText.setText(investment.getLoanDurationText());
        repaymentText.setText(investment.getLoanRepaymentType().getName());
        expectInterestText.setText(investment.getExpectInterestText());
        quitFeeText.setText(investment.getManagementFeeText());

        quitText.setText(investment.getDisplayStatus());

        // A transferred investment hides the whole operate area, so the quit logic below only runs
        // for investments that are not transferred.
        if (investment.isTransfer()) {
            operateLayout.setVisibility(View.GONE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);

            //是否准许退出
            if(investment.getEnableTrade()!=null && investment.getEnableTrade().equals("Y") ){
                String btnText = "";
                boolean btnEnable = false;
                boolean btnVisible = false;

                // Only three status codes give a visible button. For example, "SELLING" shows the
                // button disabled with the label 退出中, "SUCCEED" is the only code that leaves it
                // enabled, and any other code hides the quit area.
                switch (investment.getInvestmentStatus().getCode()){
                    case "SUCCEED":
                        btnText = "我要退出";
                        btnEnable =  true;
                        btnVisible = true;
                        break;
                    case  "SELLING":
                        btnText = "退出中";
                        btnVisible = true;
                        btnEnable = false;
                        break;
                    case "SOLD":
                        btnText = "已退出";
                        btnVisible = true;
                        btnEnable = false;
                        break;
                    default :
                        break;
                }
                if(btnVisible) {
                    quitLayout.setVisibility(View.VISIBLE);
                    quitButton.setEnabled(btnEnable);
                    quitButton.setText(btnText);
                }else{
                    quitLayout.setVisibility(View.GONE);
                }
            }else{
                quitLayout.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Runs only when both the investment and the current user exist. The loading dialog is shown
     * before the request, and the callback receives this activity.
     */
    final void requestQuit() {
        if (investment != null && getCurrentUser() != null) {
            showLoadingDialog();
            getCurrentUser().sellInvestment(this, investment, new MeInvestDetailCallback(this));
        } else {
            // With no investment or user, nothing is sent and only this error is logged.
            Logger.error(TAG, "investment or User is null!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_me_invest_detail:
                // A null or empty group id opens the loan detail with the loan id, otherwise the
                // group detail with the group id.
                if (TextUtils.isEmpty(investment.getGroupLoanId())) {
                    LoanDetailActivity.startWithId(MeInvestDetailActivity.this, investment.getLoanId());
                } else {
                    GroupDetailActivity.startWithId(MeInvestDetailActivity.this, investment.getGroupLoanId());
                }
                break;
            case R.id.btn_me_invest_quit:
                // The confirm text combines the principal, the fee and the loan type name. The
                // trailing null passed to the dialog means no listener is given for the cancel
                // side.
                String msg = "退出金额" + investment.getPrincipalText() + "元, "
                        + "需收取手续费" + investment.getManagementFeeText() + "元, "
                        + "确定要退出本" + investment.getLoanType().getName()+"吗？";
                DialogHelper.showConfirmDialog(MeInvestDetailActivity.this,
                        getString(R.string.quit_reminder),
                        msg,
                        getString(R.string.common_ok_confirm),
                        getString(R.string.common_cancel_confirm),
                        new InvestDetailDialogListener(this),
                        null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_invest_detail);

        initViews();

        fillData();
    }

}
