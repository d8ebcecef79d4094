package com.raldaria.net.api;

import com.google.a.ac;
import com.google.a.u;

public interface ResponseParser {
    /**
     * A thrown ac is logged by parseResponse and becomes a null result.
     */
    Object parse(u json) throws ac;
}
