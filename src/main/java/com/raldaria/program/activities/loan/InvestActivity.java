/*
 * Collects an investment amount for either a group product or a single loan and sends it to the
 * server. startForGroup and startForLoan put the summary under a key and repeat that key in
 * "FLAG_TAG". initData reads the flag, shows the matching header, copies id, name and minimum
 * amount from the summary, and requests the user's assets. submitInvest checks the typed amount
 * against userAsset and minInvestAmount, then hands the amount and its red packet part to a
 * confirm dialog listener. investByFlag routes a confirmed amount to the group or loan request.
 * Results, asset data and red packet sharing return through separate callback classes that hold
 * this activity.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.WebViewActivity;
import com.raldaria.program.activities.me.MeRedPacketDialogActivity;
import com.raldaria.program.model.api.apimodel.GroupSummary;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.apimodel.UserAsset;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.DialogHelper;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.log.Logger;
import com.raldaria.program.share.ShareScene;
import com.raldaria.program.share.ShareUtil;
import com.raldaria.program.view.common.CircularProgressBar;
import com.raldaria.program.view.common.LJActionBar;

import java.math.BigDecimal;

public class InvestActivity extends BaseActivity {

    private final String TAG = "InvestActivity";

    private View loanHeader;
    private View groupHeader;

    private LoanCellTag loanLabel;
    private TextView loanRateText;
    private TextView loanRemainAmountText;
    private CircularProgressBar raisedProgress;

    private LoanCellTag groupLabel;
    private TextView groupRateText;
    private TextView groupRemainAmountText;

    private TextView balanceText;
    private TextView couponText;
    private EditText amountInput;
    TextView agreeButton;

    private LJActionBar actionBar;

    private String productName;
    private String productId;
    private User user;

    private BigDecimal minInvestAmount;
    /**
     * Holds "GROUP_TAG" or "LOAN_TAG" and selects the branch in investByFlag, initData and
     * openAgreement. A missing extra leaves it null, and a switch on a null String throws
     * NullPointerException.
     */
    private String flagTag;

    /**
     * Read by submitInvest without a null check, so it must be set before the user submits.
     */
    UserAsset userAsset;

    GroupSummary groupSummary;
    LoanSummary loanSummary;

    /**
     * The flag and the extra key are the same string, so initData can read the summary with the
     * key it switches on.
     */
    public static void startForGroup(Context context, GroupSummary summary) {
        Intent starter = BaseActivity.createIntent(context, InvestActivity.class, "GROUP_TAG", summary);
        starter.putExtra("FLAG_TAG", "GROUP_TAG");
        context.startActivity(starter);
    }

    public static void startForLoan(Context context, LoanSummary summary) {
        Intent starter = BaseActivity.createIntent(context, InvestActivity.class, "LOAN_TAG", summary);
        starter.putExtra("FLAG_TAG", "LOAN_TAG");
        context.startActivity(starter);
    }

    /**
     * Balance and coupon are formatted with formatMoney plus the currency unit. The coupon line
     * adds a note that red packets are used first when investing.
     */
    void showUserAsset(UserAsset asset) {
        Logger.verbose(TAG, "User asset: Balance = " + asset.getAvailableBalance()
                + ", coupon = " + asset.getCouponAmount());
        balanceText.setText(NumberFormatter.formatMoney(asset.getAvailableBalance())
                + getString(R.string.common_money_unit));
        couponText.setText(NumberFormatter.formatMoney(asset.getCouponAmount())
                + getString(R.string.common_money_unit) + "(投资将优先使用红包)");
    }

    /**
     * Unknown flags are only logged and send no request.
     */
    void investByFlag(BigDecimal money, BigDecimal redPacket) {
        switch (flagTag) {
            case "GROUP_TAG": {
                investGroup(money, redPacket);
                break;
            }
            case "LOAN_TAG": {
                investLoan(money, redPacket);
                break;
            }
            default: {
                Logger.error(TAG, "input flag error: " + flagTag);
                break;
            }
        }
    }

    /**
     * With no current user, nothing is sent. The agree button is disabled and a loading dialog is
     * shown before the request, so a second tap cannot send another request while this one is
     * pending.
     */
    private void investLoan(BigDecimal money, BigDecimal redPacket) {
        if (user != null) {
            String moneyStr = money.toString();
            String redPacketStr = redPacket.toString();
            agreeButton.setEnabled(false);
            showLoadingDialog();
            user.investInLoan(this, productId, moneyStr, redPacketStr,
                    new LoanInvestCallback(this));
        }
    }

    /**
     * Same flow as investLoan, but for group products, reporting to GroupInvestCallback.
     */
    private void investGroup(BigDecimal money, BigDecimal redPacket) {
        if (user != null) {
            String moneyStr = money.toString();
            String redPacketStr = redPacket.toString();
            agreeButton.setEnabled(false);
            showLoadingDialog();
            user.investInGroup(this, productId, moneyStr, redPacketStr,
                    new GroupInvestCallback(this));
        }
    }

    // 使用的红包金额不超过投资金额
    private BigDecimal redPacketToUse(BigDecimal amount, BigDecimal coupon) {
        // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so the result is the smaller
        // of coupon and amount. Amount 100 with coupon 30 gives 30, coupon 150 gives 100, and
        // coupon 100.00 against amount 100 gives the coupon.
        BigDecimal zero = BigDecimal.ZERO;
        BigDecimal result = coupon;
        switch (coupon.compareTo(amount)) {
            case -1: {
                result = coupon;
                break;
            }
            case 0: {
                result = coupon;
                break;
            }
            case 1: {
                result = amount;
                break;
            }
            default: {
                Logger.error(TAG, "BigDecimal compare error!");
                result = zero;
            }
        }
        return result;
    }

    /**
     * Empty ids are only logged. A request goes out only for a logged-in user; it asks for the red
     * packet share details of this investment under the "INVESTMENT" type, with the answer going
     * to LoanRedPacketShareCallback.
     */
    final void loadInvestment(String investmentId) {
        if (TextUtils.isEmpty(investmentId)) {
            Logger.error(TAG, "input params error: investmentId = " + investmentId);
        } else {
            User user = getCurrentUser();
            if (user != null && user.isLoggedIn()) {
                showLoadingDialog();
                user.getRedPacketShareDetail(this, "INVESTMENT", investmentId,
                        new LoanRedPacketShareCallback(this));
            }
        }
    }

    /**
     * An empty URL is only logged; otherwise the share dialog activity is opened with this URL.
     */
    final void shareRedPacket(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            Logger.error(TAG, "input params error: shareUrl = " + shareUrl);
        } else {
            MeRedPacketDialogActivity.start(this, "red_packet_share_tag", 1, shareUrl);
        }
    }

    private void initViews() {
        groupHeader = findViewById(R.id.common_invest_group_detail_header);
        loanHeader = findViewById(R.id.common_invest_loan_detail_header);

        groupLabel = (LoanCellTag) findViewById(R.id.common_invest_group_label);
        groupRateText = (TextView) findViewById(R.id.common_invest_group_rate);
        groupRemainAmountText = (TextView) findViewById(R.id.common_invest_group_remain_amount);

        loanLabel = (LoanCellTag) findViewById(R.id.common_invest_loan_label);
        loanRateText = (TextView) findViewById(R.id.common_invest_loan_rate);
        loanRemainAmountText = (TextView) findViewById(R.id.common_invest_loan_remain_amount);
        raisedProgress = (CircularProgressBar) findViewById(R.id.common_invest_loan_raised_progress);

        balanceText = (TextView) findViewById(R.id.common_invest_balance);
        couponText = (TextView) findViewById(R.id.common_invest_coupon);
        amountInput = (EditText) findViewById(R.id.edittext_common_invest_input_amount);
        agreeButton = (TextView) findViewById(R.id.btn_common_invest_agree);
        agreeButton.setOnClickListener(new InvestActionClickListener(this));
        // The agree button starts disabled; neither initViews nor initData enables it.
        agreeButton.setEnabled(false);

        actionBar = (LJActionBar) findViewById(R.id.action_bar);
        actionBar.setClickListener(new AgreementClickListener(this));
    }

    private void initData() {
        flagTag = getIntent().getStringExtra("FLAG_TAG");
        // user is captured once here. investLoan, investGroup and loadUserAsset use this copy,
        // while loadInvestment calls getCurrentUser again.
        user = getCurrentUser();
        loadUserAsset();

        // Each branch copies productId, productName and minInvestAmount from its summary; the
        // default branch only logs and leaves them unset.
        switch (flagTag) {
            case "GROUP_TAG": {
                groupHeader.setVisibility(View.VISIBLE);
                loanHeader.setVisibility(View.GONE);
                groupSummary = getExtra("GROUP_TAG", GroupSummary.class);
                productId = groupSummary.getGroupLoanId();
                productName = groupSummary.getName();
                minInvestAmount = groupSummary.getMinInvestAmount();
                bindGroupView();
                break;
            }
            case "LOAN_TAG": {
                groupHeader.setVisibility(View.GONE);
                loanHeader.setVisibility(View.VISIBLE);
                loanSummary = getExtra("LOAN_TAG", LoanSummary.class);
                productId = loanSummary.getLoanId();
                productName = loanSummary.getType().getName();
                minInvestAmount = loanSummary.getMinInvestAmount();
                bindLoanView();
                break;
            }
            default: {
                Logger.error(TAG, "input flag error: " + flagTag);
                break;
            }
        }
    }

    /**
     * A null or empty label hides the group tag with GONE. The input hint comes from the summary's
     * minimum-investment description.
     */
    private void bindGroupView() {
        String groupLabelText = groupSummary.getLabel();
        if (!TextUtils.isEmpty(groupLabelText)) {
            groupLabel.setLabel(groupLabelText);
            groupLabel.setVisibility(View.VISIBLE);
        } else {
            groupLabel.setVisibility(View.GONE);
        }

        groupRateText.setText(groupSummary.getInterestRateText());
        groupRemainAmountText.setText(groupSummary.getRemainingAmountText());
        amountInput.setHint(groupSummary.getMinInvestDescription(this));
    }

    private void bindLoanView() {
        loanLabel.setLabel(loanSummary.getSubTypeDisplayName());
        loanRateText.setText(loanSummary.getInterestRateText());
        Double progressPoint = loanSummary.getProgressTier();
        // The tier is scaled to a whole percentage, truncated, and animated from 0: for example,
        // 0.456 becomes 45.
        raisedProgress.animateProgress(0, (int) (progressPoint * 100), null);
        raisedProgress.setTitle(loanSummary.getProgressLabel());
        loanRemainAmountText.setText(loanSummary.getRemainingAmountText());
        amountInput.setHint(loanSummary.getMinInvestText(this));
    }

    /**
     * With no user, no request is sent and no loading dialog is shown.
     */
    final void loadUserAsset() {
        if (user != null) {
            showLoadingDialog();
            user.getAsset(this, new UserAssetCallback(this));
        }
    }

    /**
     * Each branch opens a signed "agreement" URL built from parameters tied to this activity. The
     * page is titled with the product or loan type name plus "服务协议"; a missing summary does
     * nothing.
     */
    final void openAgreement() {
        switch (flagTag) {
            case "GROUP_TAG": {
                if (groupSummary != null) {
                    ApiManager manager = new ApiManager();
                    String url = manager.getHttpClientProvider().buildSignedUrl(true, "agreement",
                            new InvestGroupParams(this));
                    String title = groupSummary.getName() + "服务协议";
                    WebViewActivity.start(this, url, title);
                }
                break;
            }
            case "LOAN_TAG": {
                if (loanSummary != null) {
                    ApiManager manager = new ApiManager();
                    String url = manager.getHttpClientProvider().buildSignedUrl(true, "agreement",
                            new InvestLoanParams(this));
                    String title = loanSummary.getType().getName() + "服务协议";
                    WebViewActivity.start(this, url, title);
                }
                break;
            }
            default: {
                Logger.error(TAG, "input flag error: " + flagTag);
                break;
            }
        }
    }

    /**
     * Checks run in this order: empty or non-numeric input, then balance plus red packets, then
     * the minimum amount. Only the first failure is shown.
     */
    final void submitInvest() {
        String moneyAmountStr = amountInput.getText().toString();
        if (moneyAmountStr == null || moneyAmountStr.isEmpty()) {
            showErrorText(getString(R.string.msg_loan_invest_failed_title), "输入的金额不合法");
        } else {
            BigDecimal moneyAmount;
            try {
                moneyAmount = new BigDecimal(moneyAmountStr);
            } catch (NumberFormatException e) {
                showErrorText(getString(R.string.msg_loan_invest_failed_title), "输入的金额不合法");
                return;
            }
            // Red packets count toward the total. With a balance of 500 and a coupon of 20, up to
            // 520 is allowed: 510 passes and would use 20 of red packet, while 530 fails as
            // insufficient.
            BigDecimal availableMoney = userAsset.getAvailableBalance();
            BigDecimal availableCoupon = userAsset.getCouponAmount();
            BigDecimal allAvailableMoney = availableMoney.add(availableCoupon);
            BigDecimal availableRedPacketMoney = redPacketToUse(moneyAmount, availableCoupon);
            if (allAvailableMoney.compareTo(moneyAmount) < 0) {
                showErrorText(getString(R.string.msg_loan_invest_failed_title), "余额不足");
            } else {
                // With a minimum of 100, an input of 50 is rejected even when funds suffice.
                // compareTo ignores scale, so 100.00 against a minimum of 100 passes.
                if (moneyAmount.compareTo(minInvestAmount) < 0) {
                    showErrorText(getString(R.string.msg_loan_invest_failed_title), "小于起投金额");
                } else {
                    // The confirm text shows the full amount and its red packet part, and the
                    // listener receives those same two values.
                    String confirmCellLabel = "您确定投资"
                            + productName
                            + ": "
                            + NumberFormatter.formatMoney(moneyAmount)
                            + "元(含红包" + NumberFormatter.formatMoney(availableRedPacketMoney) + "元)"
                            + "吗？";
                    DialogHelper.showConfirmDialog(this, getString(R.string.invest_confirm),
                            confirmCellLabel,
                            getString(R.string.common_ok_confirm),
                            getString(R.string.common_cancel_confirm),
                            new InvestAmountDialogListener(InvestActivity.this,
                                    moneyAmount, availableRedPacketMoney),
                            null);

                }
            }
        }
    }

    /**
     * Reports whether ShareUtil finds the app for the session share scene installed.
     */
    final boolean isWechatShareAvailable() {
        return ShareUtil.getInstance().isInstalled(ShareScene.SHARE_SCENE_WX_SESSION);
    }

    /**
     * Shows a message dialog with a single acknowledge button, whose dismissal goes to
     * InvestDismissListener.
     */
    final void showShareRemind() {
        DialogHelper.showMessageDialog(this, getString(R.string.common_kindly_reminder),
                getString(R.string.red_packet_share_remind_msg),
                getString(R.string.common_i_know_confirm),
                new InvestDismissListener(this));
    }

    /**
     * setContentView comes first, then the view lookup, then initData, which binds into those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_invest);
        initViews();
        initData();
    }
}
