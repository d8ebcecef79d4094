/*
 * Maps a bank code string to a mipmap icon id using two parallel arrays, where the code at index i
 * selects the icon at index i and the last entry serves as the fallback.
 */
package com.raldaria.program.util;

import android.text.TextUtils;

import com.raldaria.program.R;

public class BankIconMapper {

    /**
     * Must keep the same length and order as bankCodes; the loop bounds by this array's length and
     * indexes bankCodes with the same i.
     */
    private static int[] bankIcons = {
            R.mipmap.bank_cmbc,
            R.mipmap.bank_icbk,
            R.mipmap.bank_pcbc,
            R.mipmap.bank_aboc,
            R.mipmap.bank_comm,
            R.mipmap.bank_msbc,
            R.mipmap.bank_bkch,
            R.mipmap.bank_fjib,
            R.mipmap.bank_cibk,
            R.mipmap.bank_gdbk,
            R.mipmap.bank_hxbk,
            R.mipmap.bank_szdb,
            R.mipmap.bank_psdb,
            R.mipmap.bank_ever,
            R.mipmap.bank_psbc,
            R.mipmap.bank_bosh,
            R.mipmap.bank_unamed
    };

    private static String[] bankCodes = {
            "CMBC",
            "ICBK",
            "PCBC",
            "ABOC",
            "COMM",
            "MSBC",
            "BKCH",
            "FJIB",
            "CIBK",
            "GDBK",
            "HXBK",
            "SZDB",
            "SPDB",
            "EVER",
            "PSBC",
            "BOSH",
            "UNAMED"
    };

    public static int getBankIcon(String bankCode){
        int unamedBankIndex = bankIcons.length - 1;
        int foundIndex = unamedBankIndex;

        // Matching is exact and case-sensitive; e.g. "COMM" returns the icon at index 4, while
        // "comm", null, empty or an unknown code falls through to the last icon.
        if (!TextUtils.isEmpty(bankCode)){
            for(int i = 0; i < bankIcons.length; i++){
                if (bankCode.equals(bankCodes[i])){
                    foundIndex = i;
                    return bankIcons[foundIndex];
                }
            }
        }
        return bankIcons[foundIndex];
    }
}
