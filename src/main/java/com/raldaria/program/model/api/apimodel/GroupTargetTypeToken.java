package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that keeps List<GroupTarget> as a runtime type.
 */
class GroupTargetTypeToken extends TypeToken<List<GroupTarget>> {
    GroupTarget groupTarget;
}
