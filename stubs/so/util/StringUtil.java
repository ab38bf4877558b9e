/*
 * Stand-in for the maker's utility library (so.util), which no registry serves:
 * it holds only the members this project calls.
 */
package so.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for {@code null} or {@code ""}; a blank string is not empty. */
    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }
}
