/*
 * Request signing and symmetric encryption helpers. Signatures join fields with single spaces,
 * hash the result with SHA-256 (UTF-8), and encode it as URL-safe Base64. The nested AesCipher
 * encrypts UTF-8 text with AES/ECB/PKCS5Padding under a key padded or cut to 32 characters, and
 * carries ciphertext as uppercase hex. The public encrypt and decrypt methods use the built-in key
 * string, so the two round-trip.
 */
package com.raldaria.program.util;

import android.util.Base64;

import com.raldaria.program.model.api.apimodel.Token;
import com.raldaria.program.model.api.apimodel.User;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {
    public static String randomString() {
        return randomString(16);
    }

    public static String signUserRequest(String nonce, Long timestamp, String clientId) {
        String signature = null;

        // Returns null when no user is stored.
        User user = User.loadUser();
        if (user != null) {
            Token token = user.getToken();
            String tokenId = null;
            String tokenSecret = null;
            if (token != null) {
                tokenId = token.getId();
                tokenSecret = token.getHash();
            }

            // A missing token puts the text "null" for the token id and secret. The field order
            // (nonce, timestamp, clientId, userId, tokenId, secret) must match the verifier's. A
            // null timestamp throws here.
            String preStr = nonce + " " + timestamp.toString() + " " + clientId + " " + user.getId() + " " + tokenId + " " + tokenSecret;

            // Hashing failures are swallowed and the signature stays null.
            try {
                byte[] digest = sha256(preStr);
                signature = base64Encode(digest);
            } catch (Exception e) {

            }
        }

        return signature;
    }

    public static String signRequest(String nonce, Long timestamp, String userId, String clientId,String passwordHash) {
        // The order here is clientId before userId, followed by the password hash. A null argument
        // becomes the text "null".
        String preStr = nonce + " " + timestamp.toString() + " " + clientId + " " + userId + " " + passwordHash;
        String signature = null;

        try {
            byte[] digest = sha256(preStr);
            signature = base64Encode(digest);
        } catch (Exception e) {

        }

        return signature;
    }

    public static String hashConcat(String param1, String param2) {
        param1 = param1 == null ? "" : param1;
        param2 = param2 == null ? "" : param2;

        // Null parts become empty, so the input is always "p1 p2" with one space.
        String preStr = String.format("%s %s", param1, param2);
        String hash = "";

        try {
            byte[] digest = sha256(preStr);
            hash = base64Encode(digest);
        } catch (Exception e) {

        }

        // A 32-byte digest encodes to 44 Base64 characters with one '=' pad, leaving 43 after the
        // pad is stripped. On failure the result is "".
        return hash.replace("=", "");
    }

    public static String base64Encode(byte[] input) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP omits line breaks. Padding
        // is kept.
        return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] sha256(String original) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        return md.digest(original.getBytes("UTF-8"));
    }

    public static String randomSalt() {
        return randomString(16);
    }

    public static String randomKey() {
        return randomString(16);
    }

    static class AesCipher {
        public static String encrypt(String src) {
            // Uses the same built-in key string as decrypt(String).
            return AesCipher.encrypt(src, "AES_KEY_PLACEHOLDER");
        }

        public static String encrypt(String src, String key) {
            byte[] srcBytes = null;
            try {
                srcBytes = src.getBytes("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PKCS5 always adds 1 to 16 bytes: "abc" gives one 16-byte block (32 hex characters),
            // and a 16-byte input gives 32 bytes.
            byte[] encryptedBytes = AesCipher.aesEncrypt(srcBytes, key);

            return AesCipher.toHex(encryptedBytes);
        }

        // byte数组转16进制字符串
        public static String toHex(byte[] buffer) {
            StringBuffer sb = new StringBuffer(buffer.length * 2);
            for (int i = 0; i < buffer.length; i++) {
                // Masking prevents sign extension, so byte -1 gives "ff" and not "ffffffff".
                String hex = Integer.toHexString(buffer[i] & 0xff);
                // Single digits are left-padded, so 0x0a gives "0a" and then "0A" after
                // upper-casing.
                if (hex.length() == 1)
                    sb.append("0");
                sb.append(hex);
            }
            return sb.toString().toUpperCase();
        }

        public static byte[] aesEncrypt(byte[] src, String key) {
            try {
                SecretKeySpec secretKey = AesCipher.buildKey(key);
                // The key from buildKey is 32 bytes for ASCII keys, which selects AES-256. Any
                // failure is printed and null is returned.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return cipher.doFinal(src);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public static String decrypt(String src) {

            return AesCipher.decrypt(src, "AES_KEY_PLACEHOLDER");
        }

        public static String decrypt(String src, String key) {
            // 16进制字符串转byte数组
            byte[] srcBytes = null;
            try {
                // Invalid hex is caught and leaves srcBytes null, so aesDecrypt fails and the
                // method returns null. A wrong key or corrupted text also ends in null.
                srcBytes = AesCipher.hexToBytes(src);
            } catch (Exception e) {
                e.printStackTrace();
            }
            byte[] decryptedBytes = AesCipher.aesDecrypt(srcBytes, key);
            String des = null;
            if (decryptedBytes != null) {
                try {
                    des = new String(decryptedBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return des;
        }

        public static byte[] aesDecrypt(byte[] srcBytes, String key) {
            try {
                SecretKeySpec secretKey = AesCipher.buildKey(key);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return cipher.doFinal(srcBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Pads with '0' or truncates the key to 32 characters
        private static SecretKeySpec buildKey(String appKey) {
            // Null is treated like an empty key.
            appKey = appKey == null ? "" : appKey;
            byte[] keyBytes = null;
            StringBuffer sb = new StringBuffer(32);
            sb.append(appKey);
            // Lengths count characters, not bytes, so a non-ASCII key encodes to more than 32
            // bytes. cipher.init then rejects it, and the caller returns null.
            while (sb.length() < 32) {
                sb.append("0");
            }
            if (sb.length() > 32) {
                sb.setLength(32);
            }
            try {
                keyBytes = sb.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return new SecretKeySpec(keyBytes, "AES");
        }

        private static byte[] hexToBytes(String hex) {
            // Null or single-character input yields an empty array.
            if (hex == null || hex.length() < 2) {
                return new byte[0];
            }
            hex = hex.toLowerCase();
            // Odd lengths drop the last character: "abc" gives the single byte 0xab.
            int len = hex.length() / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) & 0xff);
            }
            return bytes;
        }
    }

    public static String randomString(int len) {

        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Picks an index from 0 to 61 by rounding, drawing from a new SecureRandom on each
            // call. A len of 0 gives "".
            builder.append(alphabet.charAt((int) Math.round(random.nextDouble() * (alphabet.length() - 1))));
        }

        return builder.toString();
    }

    public static String encrypt(String text) {
        return AesCipher.encrypt(text);
    }

    /**
     * Returns null when the text isn't valid hex or doesn't decrypt under the built-in key.
     */
    public static String decrypt(String text) {
        return AesCipher.decrypt(text);
    }
}
