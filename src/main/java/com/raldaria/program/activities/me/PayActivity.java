/*
 * Opens a recharge page. It reads the amount, card id and bank name from the intent, then calls
 * the current user's fastPay with those values and the fixed recharge URL, showing a loading
 * dialog meanwhile. RechargePageCallback receives the response, and a WebView with JavaScript and
 * DOM storage enabled is set up in the same screen.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;

public class PayActivity extends BaseMeActivity {
    private final String TAG = "PayActivity";

    WebView webView;

    private final String rechargeUrl = "http://recharge.payapp.example";
    private final String baseUrl = "http://base.example";
    private String amount;
    private String cardId;
    String rechargeData;
    String bankName;

    public static void open(Context context, String amount, String cardId, String bank) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("recharge_amount", amount);
        intent.putExtra("recharge_cardId", cardId);
        intent.putExtra("recharge_bank", bank);
        context.startActivity(intent);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view_lvjin);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps page navigation inside this view, handled by
        // PayWebViewClient with a reference to this activity.
        webView.setWebViewClient(new PayWebViewClient(this));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        amount = intent.getStringExtra("recharge_amount");
        cardId = intent.getStringExtra("recharge_cardId");
        bankName = intent.getStringExtra("recharge_bank");

        requestRecharge();
    }

    private void requestRecharge() {
        showLoadingDialog();
        getCurrentUser().fastPay(this, amount, cardId, rechargeUrl, new RechargePageCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initWebView();
        // initWebView runs first, so webView already exists when the recharge request starts.
        loadIntentData();
    }
}
