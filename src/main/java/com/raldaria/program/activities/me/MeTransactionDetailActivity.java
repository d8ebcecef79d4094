/*
 * Shows the details of one transaction passed in under "TRANSACTION_TAG". onCreate looks up the
 * views and then binds the data. bindData chooses the amount label, sign and colour from the flag
 * code. "IN" gives the in label, a "+" sign and the in colour, and "OUT" gives the out label, a
 * "-" sign and the out colour. Any other code gets the frozen label and colour with no sign.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.model.api.apimodel.MeTransaction;

public class MeTransactionDetailActivity extends BaseMeActivity {
    private TextView amountNameText;
    private TextView amountValueText;
    private TextView typeText;
    private TextView dateText;
    private TextView noText;
    private TextView balanceText;
    private final String logTag = "MeTransactionDetailActivity";

    public static void start(Context context, MeTransaction meTransaction) {
        // Stores the transaction under the same key that bindData reads back.
        context.startActivity(BaseActivity.createIntent(context, MeTransactionDetailActivity.class, "TRANSACTION_TAG", meTransaction));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_transaction_detail);
        initViews();
        bindData();
    }

    private void initViews() {
        amountNameText = (TextView)findViewById(R.id.text_me_transaction_detail_amount_name);
        amountValueText = (TextView)findViewById(R.id.text_me_transaction_detail_amount_value);
        typeText = (TextView)findViewById(R.id.text_me_transaction_detail_type);
        dateText = (TextView)findViewById(R.id.text_me_transaction_detail_date);
        noText = (TextView)findViewById(R.id.text_me_transaction_detail_no);
        balanceText = (TextView)findViewById(R.id.text_me_transaction_detail_balance);
    }

    private void bindData() {
        MeTransaction meTransaction = getExtra("TRANSACTION_TAG", MeTransaction.class);
        String amountName;
        String amountPrefix = "";

        // The flag code is compared case-sensitively, so "in" would fall through to the frozen
        // branch.
        if (meTransaction.getFlag().getCode().equals("IN")) {
            amountName = "入账金额";
            amountPrefix = "+";
            amountValueText.setTextColor(getResources().getColor(R.color.me_transaction_amount_in));
        }
        else if (meTransaction.getFlag().getCode().equals("OUT")) {
            amountName = "出账金额";
            amountPrefix = "-";
            amountValueText.setTextColor(getResources().getColor(R.color.me_transaction_amount_out));
        }
        else {
            amountName = "冻结金额";
            amountValueText.setTextColor(getResources().getColor(R.color.me_transaction_amount_frozen));
        }

        amountNameText.setText(amountName);
        // For example, OUT with amount text X shows "-X", while the frozen branch shows X
        // unchanged because the prefix stays empty.
        amountValueText.setText(amountPrefix + meTransaction.getAmountText());
        typeText.setText(meTransaction.getBizType().getName());
        // The creation time is shown through DateFormatter. The transaction number and the balance
        // are shown as supplied.
        dateText.setText(DateFormatter.formatDate(meTransaction.getCreateTime()));
        noText.setText(meTransaction.getTransSn());
        balanceText.setText(meTransaction.getBalanceText());
    }
}
