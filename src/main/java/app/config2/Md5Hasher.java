/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex. Null or empty input returns
 * "", and an encoding or algorithm failure prints the stack trace and returns null.
 */
package app.config2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Hasher {

    public static String md5Hex(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }

        try {
            byte[] bytes = str.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                // Masking with 255 turns the signed byte into 0..255. Values below 16 get a
                // leading zero so that each byte gives exactly two hex digits: 10 becomes "0a" and
                // 171 becomes "ab".
                int val = array[i] & 255;
                if (val < 16) {
                    sb.append("0");
                    sb.append(Integer.toHexString(val));
                } else {
                    sb.append(Integer.toHexString(val));
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
