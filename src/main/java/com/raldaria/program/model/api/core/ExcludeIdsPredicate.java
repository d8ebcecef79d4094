/*
 * Guava predicate that keeps items whose key is not in the given set. PagedList.applyPage uses it
 * to drop old entries that appear again in a new page.
 */
package com.raldaria.program.model.api.core;

import com.google.common.base.Predicate;

import java.util.HashSet;

class ExcludeIdsPredicate implements Predicate<Identifiable> {
    final PagedList owner;
    final HashSet<String> excludedIds;

    ExcludeIdsPredicate(PagedList owner, HashSet<String> excludedIds) {
        this.owner = owner;
        this.excludedIds = excludedIds;
    }

    @Override
    public boolean apply(Identifiable value) {
        return !excludedIds.contains(value.getKey());
    }
}
