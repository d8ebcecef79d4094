/*
 * A TypeToken subclass that captures the generic type List of MeProfit.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MeProfitListType extends TypeToken<List<MeProfit>> {
    MeProfit meProfit;
}
