/*
 * Shows the details of one opened red packet in a dialog-styled screen. start packs a
 * RedPacketReceiveDetail into the intent under extraKey through createIntent. initData reads it
 * back with getExtra, fills the amount, deadline, expiry hint and message texts, and greys three
 * of them when the packet has expired. The close and go buttons each get a listener object that
 * holds this activity.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;

public class MeRedPacketOpenDialogActivity extends BaseMeActivity {

    private static String tag = MeRedPacketOpenDialogActivity.class.getSimpleName();
    /**
     * The same key is used to write the detail in start and to read it in initData; changing only
     * one of them loses the detail.
     */
    private static String extraKey = "red_packet_tag";

    private TextView amountText;
    private TextView timeText;
    private TextView remainderText;
    private TextView messageText;
    private ImageButton exitButton;
    private View goButton;

    public static void start(Context context, RedPacketReceiveDetail receiveDetail) {
        context.startActivity(createIntent(context, MeRedPacketOpenDialogActivity.class,
                extraKey, receiveDetail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_red_packet_open_dialog);

        initViews();
        initData();
    }

    /**
     * Only amount, time and remainder are greyed, while the message keeps its colour. A packet
     * that has not expired keeps the layout's colours.
     */
    private void applyDisabledState(RedPacketReceiveDetail receiveDetail) {
        if (receiveDetail.isExpired()) {
            amountText.setTextColor(getResources().getColor(R.color.me_red_packet_open_dialog_disable));
            timeText.setTextColor(getResources().getColor(R.color.me_red_packet_open_dialog_disable));
            remainderText.setTextColor(getResources().getColor(R.color.me_red_packet_open_dialog_disable));
        }
    }

    private void initViews() {
        amountText = (TextView)findViewById(R.id.text_me_red_packet_open_dialog_amount);
        timeText = (TextView)findViewById(R.id.text_me_red_packet_open_dialog_time);
        remainderText = (TextView)findViewById(R.id.text_me_red_packet_open_dialog_remainder);
        messageText = (TextView)findViewById(R.id.text_me_red_packet_open_dialog_message);
        exitButton = (ImageButton)findViewById(R.id.btn_me_red_packet_open_dialog_exit);
        goButton = findViewById(R.id.btn_me_red_packet_open_dialog_go);

        // Both listeners receive this activity, so their actions can act on this screen.
        exitButton.setOnClickListener(new RedPacketOpenDialogCloseListener(this));
        goButton.setOnClickListener(new RedPacketOpenDialogLoanListener(this));
    }

    private void initData() {
        RedPacketReceiveDetail receiveDetail = getExtra(extraKey, RedPacketReceiveDetail.class);
        // When the extra is missing, every text keeps its layout default and no disabled colouring
        // is applied.
        if (receiveDetail != null) {
            applyDisabledState(receiveDetail);
            amountText.setText(receiveDetail.getAmountYuanText());
            timeText.setText(receiveDetail.getDeadlineText());
            remainderText.setText(receiveDetail.getExpiredHint());
            messageText.setText(receiveDetail.getMessage());
        }
    }
}
