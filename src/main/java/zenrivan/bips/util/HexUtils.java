/*
 * A stateless helper that turns hex text into bytes by parsing each two-digit slice in base 16.
 */
package zenrivan.bips.util;

public class HexUtils {

    /**
     * Turns hex text, two digits a byte, into bytes: "0FEE" gives {0x0F, (byte) 0xEE}.
     */
    public static byte[] hexToBytes(String hex) {
        // Integer division means odd-length text drops its last digit: "ABC" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps values above 127: "EE" parses to 238 and is stored as -18. A
            // character that is not hex makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
