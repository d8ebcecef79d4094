/*
 * Default query map that ServerConfig.buildUrl adds to every URL it builds; it holds from=app.
 */
package com.raldaria.program.model.api.core;

import java.util.HashMap;

class DefaultQueryParams extends HashMap<String, String> {

    final ServerConfig owner;

    DefaultQueryParams(ServerConfig owner) {
        this.owner = owner;
        put("from", "app");
    }
}
