/*
 * Stand-in for the maker's utility library (so.util), which no registry serves:
 * it holds only the members this project calls.
 */
package so.util.text;

/** Hex dumps for toString(). */
public final class WellFormater {

    private static final int BYTES_PER_LINE = 16;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private WellFormater() {
    }

    public static String printHex(byte[] data, int off, int len) {
        return printHex("", false, 0, data, off, len);
    }

    /**
     * Prints data[off..off+len) as hex, 16 bytes a line; every line but the first starts with prefix.
     * The flag and the number are passed as false and 0 by every caller and change nothing here.
     */
    public static String printHex(String prefix, boolean flag, int n, byte[] data, int off, int len) {
        StringBuilder sb = new StringBuilder(len * 3 + len / BYTES_PER_LINE * (prefix.length() + 1));
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                if (i % BYTES_PER_LINE == 0) {
                    sb.append('\n').append(prefix);
                } else {
                    sb.append(' ');
                }
            }
            int b = data[off + i] & 0xFF;
            sb.append(HEX[b >> 4]).append(HEX[b & 0xF]);
        }
        return sb.append('\n').toString();
    }
}
