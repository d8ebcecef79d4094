/*
 * Shows a dialog-styled prompt about red packets whose icon, texts and submit action depend on a
 * source tag in the intent. start puts the source tag, a count and an optional share URL into
 * extras. initData reads them, applyContent fills the views, and onClick sends submit to
 * onSubmitClick. For the receive tag, submit opens MeRedPacketActivity and finishes; for the share
 * tag, it starts MeShareDialogActivity for a result. Any result coming back, and the exit button,
 * close this activity.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.log.Logger;

public class MeRedPacketDialogActivity extends BaseMeActivity implements View.OnClickListener{

    private final String tag = getClass().getSimpleName();
    private ImageView iconView;
    private TextView titleText;
    private TextView contentText;
    private Button submitButton;
    private ImageButton exitButton;

    /**
     * Only "red_packet_receive_tag" and "red_packet_share_tag" pick content and a submit action;
     * any other value is logged and leaves the layout's defaults.
     */
    private String srcTag;
    /**
     * Number of packets shown in the title. It is 0 when the extra is missing.
     */
    private int count;
    /**
     * Share link passed on to MeShareDialogActivity. It is null when the three-argument start was
     * used, and then share submit only logs an error.
     */
    private String url;

    /**
     * Leaves out the URL, which is enough for the receive tag only.
     */
    public static void start(Context context, String src,int count) {
        Intent intent = new Intent(context, MeRedPacketDialogActivity.class);
        intent.putExtra("red_packet_src_tag", src);
        intent.putExtra("red_packet_count_tag", count);
        context.startActivity(intent);
    }
    public static void start(Context context, String src,int count,String url) {
        Intent intent = new Intent(context, MeRedPacketDialogActivity.class);
        intent.putExtra("red_packet_src_tag", src);
        intent.putExtra("red_packet_count_tag", count);
        intent.putExtra("red_packet_url_tag", url);
        context.startActivity(intent);
    }

    // regions of overriding Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_red_packet_dialog);

        initViews();
        initData();

    }

    // endregion

    // regions of private methods
    private void initViews() {

        iconView = (ImageView)findViewById(R.id.img_me_red_packet_dialog_icon);
        titleText = (TextView)findViewById(R.id.text_me_red_packet_dialog_title);
        contentText = (TextView)findViewById(R.id.text_me_red_packet_dialog_content);
        submitButton = (Button)findViewById(R.id.btn_me_red_packet_dialog_submit);
        exitButton = (ImageButton) findViewById(R.id.btn_me_red_packet_dialog_exit);

    }

    private void initData() {
        this.srcTag = this.getIntent().getStringExtra("red_packet_src_tag");
        // Defaults to 0 when the caller did not put the count.
        this.count = getIntent().getIntExtra("red_packet_count_tag", 0);
        this.url = getIntent().getStringExtra("red_packet_url_tag");
        applyContent();

        submitButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes for any request and result code, including a cancel, so leaving the share
        // screen also closes this prompt.
        finish();
    }

    // region implement of View.OnClickListener

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_me_red_packet_dialog_submit:
                onSubmitClick();
                break;
            case R.id.btn_me_red_packet_dialog_exit:
                finish();
                break;
            default:
                Logger.error(tag, "input view error: " + v.getId());
                break;
        }
    }
    // endregion

    private void applyContent() {
        // The empty check must come first because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(srcTag)) {
            Logger.error(tag, "input src tag is null");
        } else {
            switch (this.srcTag) {
                case "red_packet_receive_tag":
                    applyReceiveContent();
                    break;
                case "red_packet_share_tag":
                    applyShareContent();
                    break;
                default:
                    Logger.error(tag, "input src tag error: " + this.srcTag);
                    break;
            }
        }
    }

    private void applyReceiveContent() {
        iconView.setImageResource(R.mipmap.me_red_packet_dialog_receive_icon);
        // The count is joined into the title. For example, count 3 gives the title with 3 in it.
        titleText.setText("还有" + this.count + "个红包可以领取耶");
        contentText.setText("领取现金红包，红包可立即投资哦~");
        submitButton.setText("查看我的红包");
    }

    private void applyShareContent() {
        iconView.setImageResource(R.mipmap.me_red_packet_dialog_share_icon);
        titleText.setText("恭喜获得" + this.count + "个红包可分享");
        contentText.setText("分享邀请新用户，您将获得投资返利");
        submitButton.setText("发红包");
    }

    private void onSubmitClick() {
        if (TextUtils.isEmpty(srcTag)) {
            Logger.error(tag, "input src tag is null");
        } else {
            switch (this.srcTag) {
                case "red_packet_receive_tag":
                    openReceiveList();
                    break;
                case "red_packet_share_tag":
                    openShareDialog();
                    break;
                default:
                    Logger.error(tag, "input src tag error: " + this.srcTag);
                    break;
            }
        }
    }

    private void openReceiveList() {

        // The list screen is opened first and this prompt then closes itself, so going back does
        // not return here.
        MeRedPacketActivity.start(this);

        finish();
    }

    private void openShareDialog() {
        if (TextUtils.isEmpty(url)) {
            Logger.error(tag, "strUrl is null");
            return;
        }
        // Request code 1 is not checked in onActivityResult; any returning result closes this
        // activity.
        MeShareDialogActivity.startForResult(this, 1, this.url, "redpacket");
    }
    // endregion
}
