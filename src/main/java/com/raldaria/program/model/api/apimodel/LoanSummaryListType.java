/*
 * A TypeToken subclass that captures the generic type List of LoanSummary.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LoanSummaryListType extends TypeToken<List<LoanSummary>> {
    LoanSummary loanSummary;
}
