/*
 * Shows one bound bank card: its bank icon, bank name and card number, read from a JSON "CARD_TAG"
 * extra. start launches the subclass MeBoundBankcardActivity_, which sets the layout, binds the
 * three views and then calls refreshCard. onCreate here only calls the base.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.util.BankIconMapper;

public class MeBoundBankcardActivity extends BaseMeActivity {

    TextView bankNameView;
    TextView cardNoView;
    View cardIconView;

    public static void start(Context context, Bankcard bankcard) {
        // Launches the subclass rather than this class, because only the subclass binds the views
        // before showCard reads them.
        Intent intent = new Intent(context, MeBoundBankcardActivity_.class);
        String cardTag = new Gson().toJson(bankcard);
        intent.putExtra("CARD_TAG", cardTag);
        context.startActivity(intent);
    }

    private void showCard() {
        Bankcard bankcard = getExtra("CARD_TAG", Bankcard.class);

        // The icon is chosen from the bank code, and the visible bank name comes from its name.
        int iconID = BankIconMapper.getBankIcon(bankcard.getBankCode().getCode());
        cardIconView.setBackgroundResource(iconID);
        bankNameView.setText(bankcard.getBankCode().getName());
        cardNoView.setText(bankcard.getCardNo());
    }

    // 由生成的子类在视图绑定后调用
    public void refreshCard() {
        showCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
