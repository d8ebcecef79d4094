/*
 * Maps an error body onto ApiErrorResponse with Gson, and null input returns null. A
 * JsonSyntaxException from Gson is left to parseResponse, which logs it and yields a null result.
 */
package com.raldaria.net.api;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

public class ErrorResponseParser implements ResponseParser {
    @Override
    public Object parse(JsonElement json) throws JsonSyntaxException {
        return toErrorResponse(json);
    }

    public ApiErrorResponse toErrorResponse(JsonElement json) {
        Gson gson = new Gson();
        ApiErrorResponse error = null;
        if (json != null) {
            error = gson.fromJson(json, ApiErrorResponse.class);
        }
        return error;
    }
}
