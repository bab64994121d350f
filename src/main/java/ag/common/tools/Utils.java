/*
 * Hashes text to a 32-character lower-case hex MD5 digest.
 */
package ag.common.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, "" when MD5 is not available.
     */
    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff turns each byte into 0..255 (for example -1 becomes 255), so %02x
            // always prints exactly two digits: 255 as ff and 10 as 0a.
            for (byte b : bytes)
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
