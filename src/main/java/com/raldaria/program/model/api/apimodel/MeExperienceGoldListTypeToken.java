package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps the List<MeExperienceGold> element type visible to Gson at runtime.
 */
class MeExperienceGoldListTypeToken extends TypeToken<List<MeExperienceGold>> {
    User user;
}
