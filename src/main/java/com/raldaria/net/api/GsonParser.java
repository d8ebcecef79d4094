package com.raldaria.net.api;

import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonParser<T> implements ResponseParser {
    com.google.gson.reflect.TypeToken type;

    public GsonParser(com.google.gson.reflect.TypeToken type) {
        this.type = type;
    }

    @Override
    public T parse(JsonElement json) {
        Object result = null;
        // Only JsonObject and JsonPrimitive inputs are converted. Any other input, null included, returns null.
        if (json instanceof JsonObject || json instanceof JsonPrimitive) {
            result = new Gson().fromJson(json, type.getType());
        }
        // This is an unchecked cast, so a type mismatch surfaces where the caller uses T.
        return (T) result;
    }


}
