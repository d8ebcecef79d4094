/*
 * Gives Gson the MeExperienceGold type through a TypeToken subclass.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class MeExperienceGoldTypeToken extends TypeToken<MeExperienceGold> {
    User user;
}
