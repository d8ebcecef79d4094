/*
 * Gives each item a string key, which PagedList uses to detect repeated entries.
 */
package com.raldaria.program.model.api.core;

public interface Identifiable {
    String getKey();
}
