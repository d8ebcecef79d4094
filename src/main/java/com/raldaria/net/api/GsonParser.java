package com.raldaria.net.api;

import com.google.a.aa;
import com.google.a.j;
import com.google.a.u;
import com.google.a.x;

public class GsonParser<T> implements ResponseParser {
    com.google.a.c.a_2 type;

    public GsonParser(com.google.a.c.a_2 type) {
        this.type = type;
    }

    @Override
    public T parse(u json) {
        Object result = null;
        // Only x and aa inputs are converted. Any other input, null included, returns null.
        if (json instanceof x) {
            x data = (x) json;
            result = new j().a(data, type.b());
        } else if (json instanceof aa) {
            aa data = (aa) json;
            result = new j().a(data, type.b());
        }
        // This is an unchecked cast, so a type mismatch surfaces where the caller uses T.
        return (T) result;
    }


}
