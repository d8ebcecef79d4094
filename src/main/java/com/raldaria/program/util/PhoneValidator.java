/*
 * Checks a phone string by length alone.
 */
package com.raldaria.program.util;

public class PhoneValidator {
    public static boolean isValidPhone(String target) {
        // Any 11-character string passes, because the characters are not checked. A null target
        // throws.
        return !target.isEmpty() && target.length() == 11;
    }
}
