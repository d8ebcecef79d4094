/*
 * Gives Gson the WebPage type through a TypeToken subclass that keeps a User.
 */
package com.raldaria.program.model.api.apimodel;

import com.google.gson.reflect.TypeToken;

class WebPageTypeToken extends TypeToken<WebPage> {
    final User user;

    WebPageTypeToken(User user) {
        this.user = user;
    }
}
