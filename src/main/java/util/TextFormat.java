/*
 * Two string helpers; a null argument is written as "null" by both.
 */
package util;

/**
 * String building helpers.
 */
public final class TextFormat {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static void append(StringBuilder sb, String prefix, String text, String suffix) {
        sb.append(prefix).append(text).append(suffix);
    }
}
