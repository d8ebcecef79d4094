package com.raldaria.net.api;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonElement;

public interface ResponseParser {
    /**
     * A thrown JsonSyntaxException is logged by parseResponse and becomes a null result.
     */
    Object parse(JsonElement json) throws JsonSyntaxException;
}
