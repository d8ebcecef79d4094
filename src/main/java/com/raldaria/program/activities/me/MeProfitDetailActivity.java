/*
 * Shows one interest earning record passed in as a MeProfit intent extra. start stores the record
 * under "PROFIT_TAG". After initViews binds the six text views, fillData reads the record back
 * with the same key and fills the interest, transaction type, received date, history id, loan name
 * and balance. The record is also written to the verbose log.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeProfit;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.log.Logger;

public class MeProfitDetailActivity extends BaseMeActivity {
    private final String TAG = "MeProfitDetailActivity";
    private TextView profitText;
    private TextView typeText;
    private TextView dateText;
    private TextView noText;
    private TextView descriptionText;
    private TextView balanceText;

    public static void start(Context context, MeProfit profit) {
        Intent intent = BaseActivity.createIntent(context, MeProfitDetailActivity.class, "PROFIT_TAG", profit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_profit_detail);
        initViews();
        fillData();
    }

    private void initViews() {
        this.profitText = (TextView) findViewById(R.id.text_me_profit_detail_profit);
        this.typeText = (TextView) findViewById(R.id.text_me_profit_detail_type);
        this.dateText = (TextView) findViewById(R.id.text_me_profit_detail_date);
        this.noText = (TextView) findViewById(R.id.text_me_profit_detail_no);
        this.descriptionText = (TextView) findViewById(R.id.text_me_profit_detail_description);
        this.balanceText = (TextView) findViewById(R.id.text_me_profit_detail_balance);
    }

    private void fillData() {
        // The key must match the one start uses, or no MeProfit is found.
        MeProfit profit = getExtra("PROFIT_TAG", MeProfit.class);
        this.profitText.setText(profit.getReceivedInterest());
        this.typeText.setText(profit.getTransactionType().getName());
        // The received date goes through DateFormatter, while the other fields are shown as
        // returned.
        this.dateText.setText(DateFormatter.formatDate(profit.getReceivedDate()));
        this.noText.setText(profit.getInvestmentHistoryId());
        this.descriptionText.setText(profit.getLoanName());
        this.balanceText.setText(profit.getBalance());
        Logger.verbose("MeProfitDetailActivity", "profit: " + profit);
    }
}
