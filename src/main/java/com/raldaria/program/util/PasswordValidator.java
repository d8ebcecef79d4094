/*
 * Checks length only: 8 to 16 characters inclusive, so 7 fails and 16 passes.
 */
package com.raldaria.program.util;

public class PasswordValidator {
    public static boolean isValidPassword(String target) {
        return target.length() >= 8 && target.length() <= 16;
    }

    public static boolean isValid(String target) {
        return isValidPassword(target);
    }
}
