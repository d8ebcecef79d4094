/*
 * Shows the details of one experience gold record, passed in by start under "EXPERIENCE_GOLD_TAG".
 * onCreate sets the layout, looks up seven text views, reads the record back with getExtra and
 * fills them. The fields are the amount, the comments as the type, the formatted create time, a
 * date range, the loan name as the description, the status name and the rate with a percent sign.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseActivity;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.MeExperienceGold;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.log.Logger;

public class MeExperienceGoldDetailActivity extends BaseMeActivity {
    private final String TAG = "MeExperienceGoldDetailActivity";

    private TextView amountView;
    private TextView typeView;
    private TextView createTimeView;
    private TextView validTimeView;
    private TextView descriptionView;
    private TextView statusView;
    private TextView rateView;

    public static void start(Context context, MeExperienceGold detail) {
        // The record is stored under the same key that bindGold reads, so changing one key means
        // changing the other.
        Intent intent = BaseActivity.createIntent(context, MeExperienceGoldDetailActivity.class, "EXPERIENCE_GOLD_TAG", detail);

        context.startActivity(intent);
    }

    private void initViews() {
        amountView = (TextView) findViewById(R.id.text_me_experience_gold_detail_amount);
        typeView = (TextView) findViewById(R.id.text_me_experience_gold_detail_type);
        createTimeView = (TextView) findViewById(R.id.text_me_experience_gold_detail_create_time);
        validTimeView = (TextView) findViewById(R.id.text_me_experience_gold_detail_valid_time);
        descriptionView = (TextView) findViewById(R.id.text_me_experience_gold_detail_description);
        statusView = (TextView) findViewById(R.id.text_me_experience_gold_detail_status);
        rateView = (TextView) findViewById(R.id.text_me_experience_gold_detail_rate);
    }

    private void bindGold() {
        // The extra must be present, because its fields are read with no check.
        MeExperienceGold gold = getExtra("EXPERIENCE_GOLD_TAG", MeExperienceGold.class);

        amountView.setText(gold.getAmountText());
        typeView.setText(gold.getComments());
        createTimeView.setText(DateFormatter.formatDateTime(gold.getCreateTime()));
        // The range is the begin date, a fixed separator string, then the end date, each passed
        // through formatDate.
        validTimeView.setText(DateFormatter.formatDate(gold.getBeginDate()) + "\u81f3" + DateFormatter.formatDate(gold.getEndDate()));
        descriptionView.setText(gold.getLoanName());
        statusView.setText(gold.getStatus().getName());
        // A percent sign is appended to the rate text, so a rate text of 8.5 shows as 8.5%.
        rateView.setText(gold.getInterestRateText() + "%");
        Logger.verbose(TAG, "profit: " + gold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_experience_gold_detail);
        initViews();
        bindGold();
    }
}
