package app.config2;

import java.util.regex.Pattern;

/**
 * String helpers of the SDK.
 */
public final class StringUtils {

    private StringUtils() { }

    /**
     * A regular expression that matches the text literally, except that each occurrence of the
     * placeholder (none when null) matches any one path segment.
     */
    public static String maskPattern(String text, String placeholder) {
        if (placeholder == null) {
            return Pattern.quote(text);
        }
        StringBuilder pattern = new StringBuilder();
        // Limit -1 keeps empty trailing parts, so a trailing placeholder still adds a segment:
        // "a/{id}" gives \Qa/\E[^/]+\Q\E.
        String[] parts = text.split(Pattern.quote(placeholder), -1);
        for (int i = 0; i < parts.length; i++) {
            pattern.append(i == 0 ? "" : "[^/]+").append(Pattern.quote(parts[i]));
        }
        return pattern.toString();
    }

    /** The first maxLength characters of the text (all of it when shorter). */
    public static String safeSubstring(String text, int maxLength) {
        // maxLength must not be negative, since substring(0, negative) throws.
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
