/*
 * Appends an int's decimal form to the builder passed in.
 */
package engine;

public final class StringUtil {
    public static void appendInt(StringBuilder str, int value) {
        str.append(value);
    }
}
