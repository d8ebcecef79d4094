/*
 * Declares a package-private class with no members.
 */
package com.raldaria.program.activities.me;

class MeEmptyStub {
}
