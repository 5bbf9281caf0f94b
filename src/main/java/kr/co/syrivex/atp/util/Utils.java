/*
 * Static helpers that format bytes as space-separated, 0x-prefixed, two-digit hex and pack an int
 * into four bytes, high byte first.
 */
package kr.co.syrivex.atp.util;

public class Utils {

    /**
     * Formats only the first len bytes; null or empty input returns null rather than an empty
     * string.
     */
    public static String byteArrayToHex(byte[] ba, int len) {
        if (ba == null || ba.length == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(ba.length * 2);

        for (int x = 0; x < len; x++) {
            // Prefixing 0 and keeping the last two characters pads to two digits: byte 10 gives
            // "0a" and then "0x0a ", and byte -1 masks to 255, giving "0ff" and then "0xff ".
            String hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
            sb.append("0x").append(hexNumber.substring(hexNumber.length() - 2)).append(" ");
        }

        return sb.toString();
    }

    public static String byteArrayToHex(byte[] ba) {
        if (ba == null || ba.length == 0) {
            return null;
        }

        StringBuffer sb = new StringBuffer(ba.length * 2);

        for (int x = 0; x < ba.length; x++) {
            String hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
            sb.append("0x").append(hexNumber.substring(hexNumber.length() - 2)).append(" ");
        }

        return sb.toString();
    }

    public static String byteToHex(byte b) {
        String hexNumber = "0" + Integer.toHexString(0xff & b);
        hexNumber = "0x" + hexNumber.substring(hexNumber.length() - 2) + " ";
        return hexNumber;
    }

    public static void debug(boolean debug, String TAG, String msg) {
    }

    public static void formatWrite(int index, byte b) {
        System.out.println("Byte " + index + " : " + Utils.byteToHex(b));
    }

    /**
     * Writes value high byte first into input[offset] through input[offset+3], so 16909060 becomes
     * bytes 1, 2, 3, 4; the array needs four bytes from offset.
     */
    public static void intToByteArray(byte[] input, int offset, int value) {
        input[offset] = (byte) (value >>> 24);
        input[offset + 1] = (byte) (value >>> 16);
        input[offset + 2] = (byte) (value >>> 8);
        input[offset + 3] = (byte) (value);
    }
}
