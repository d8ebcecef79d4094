/*
 * Gson type token for CommissionsBanner that also holds an owner banner field.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class CommissionsBannerType extends TypeToken<CommissionsBanner> {
    CommissionsBanner owner;
}
