package com.raldaria.net.api;

import com.google.a.ac;
import com.google.a.j;
import com.google.a.u;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

public class ErrorResponseParser implements ResponseParser {
    @Override
    public Object parse(u json) throws ac {
        return toErrorResponse(json);
    }

    public ApiErrorResponse toErrorResponse(u json) {
        j gson = new j();
        ApiErrorResponse error = null;
        // A null input yields null, which sends ResponseFailureTask to its fallback message.
        if (json != null) {
            error = gson.a(json, ApiErrorResponse.class);
        }
        return error;
    }
}
