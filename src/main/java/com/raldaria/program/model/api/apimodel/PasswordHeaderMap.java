/*
 * A header map seeded at construction with one X-PASSWORD entry holding the given password context
 * string.
 */
package com.raldaria.program.model.api.apimodel;

import java.util.HashMap;

class PasswordHeaderMap extends HashMap<String, String> {
    final User owner;
    final String passwordContext;

    PasswordHeaderMap(User owner, String passwordContext) {
        this.owner = owner;
        this.passwordContext = passwordContext;
        this.put("X-PASSWORD", passwordContext);
    }
}
