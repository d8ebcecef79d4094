/*
 * Gives Gson the type List<Investment> through a TypeToken subclass.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class InvestmentListTypeToken extends TypeToken<List<Investment>> {
    User user;
}
