package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

import java.math.BigDecimal;

/**
 * Confirms an investment whose amount and red packet part were fixed when the dialog was built.
 */
class InvestAmountDialogListener implements DialogInterface.OnClickListener {
        final InvestActivity activity;
        final BigDecimal amount;
        final BigDecimal redPacket;

        InvestAmountDialogListener(InvestActivity activity, BigDecimal amount, BigDecimal redPacket) {
            this.activity = activity;
            this.amount = amount;
            this.redPacket=redPacket;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any value other than 0 invests. 0 does nothing.
            if (which != 0) {
                activity.investByFlag(amount, redPacket);
            }

        }
    }
