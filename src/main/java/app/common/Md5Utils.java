package app.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5 util
 */
public class Md5Utils {

    /**
     * Returns the hex value of the md5 digest of a byte array.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytes);
            return HexEncoder.encode(digest);
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns the md5 of a string (hex-encoded).
     *
     * @param in no extra charsets etc. it's utf8 string
     * @return null for null or trimmed string shorter 1
     */
    public static String md5OfString(String in) {
        // Blank input returns null, but other input is hashed untrimmed, so " a" and "a" give
        // different hashes.
        if (in == null || in.trim().length() < 1) {
            return null;
        }

        try {
            return md5Hex(in.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
