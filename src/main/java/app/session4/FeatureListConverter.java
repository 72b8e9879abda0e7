/*
 * Converts a list of strings to one comma-separated string and back. Before joining, each element
 * is escaped: a backslash becomes "\/\" and a comma becomes "\,". Parsing splits only on commas
 * that are not part of such a sequence, then reverses the escaping on each part. The single shared
 * instance holds no state.
 */
package app.session4;

import converter.Converter;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class FeatureListConverter implements Converter {

    public static final FeatureListConverter INSTANCE = new FeatureListConverter();

    private FeatureListConverter() {
    }

    @Override
    public Object serialize(Object value) {
        return joinFeatures((List) value);
    }

    @Override
    public Object deserialize(Object value) {
        return parseFeatures((String) value);
    }

    @NotNull
    public List<String> parseFeatures(@NotNull String type2) {
        Intrinsics.checkNotNullParameter(type2, "type2");

        List<String> type1;
        // An empty string always parses to an empty list, so a list holding one empty string,
        // which joins to "", comes back as an empty list.
        if (type2.length() == 0) {
            type1 = CollectionsKt.emptyList();
        } else {
            // Trailing empty parts are kept; "a," yields ["a", ""].
            List<String> parts = splitEscaped(type2);

            ArrayList<String> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : parts) {
                String value = this.unescapeValue(part);
                values.add(value);
            }

            type1 = values;
        }

        return type1;
    }

    @NotNull
    public String joinFeatures(@NotNull List<String> list) {
        Intrinsics.checkNotNullParameter(list, "type1");
        // With a limit of -1 nothing is truncated, so "..." is never used. For example, ["a,b",
        // "c"] becomes "a\,b,c".
        String desc = CollectionsKt.joinToString(list,
                ",", "", "", -1, "...",
                new EscapeSpecialCharactersReference(this));
        return desc;
    }

    private final String escapeValue(String value) {
        // Backslashes are replaced first so the backslash added in front of each comma is not
        // escaped again. For example, "x\," becomes "x\/\,", then "x\/\\,".
        return StringsKt.replace(StringsKt.replace(value, "\\", "\\/\\", false), ",", "\\,", false);
    }

    private final String unescapeValue(String value) {
        // Undoes escapeValue in reverse order. For example, "x\/\\," becomes "x\/\," once commas
        // are restored, and then "x\,".
        return StringsKt.replace(StringsKt.replace(value, "\\,", ",", false), "\\/\\", "\\", false);
    }

    private static List<String> splitEscaped(String value) {
        ArrayList<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ',') {
                parts.add(current.toString());
                current.setLength(0);
            } else if (c == '\\' && value.startsWith("\\/\\", i)) {
                current.append("\\/\\");
                i += 2;
            } else if (c == '\\' && value.startsWith("\\,", i)) {
                current.append("\\,");
                i += 1;
            } else {
                current.append(c);
            }
        }
        // The last segment is always added, so n separators give n+1 parts.
        parts.add(current.toString());
        return parts;
    }

    @NotNull
    public static final String escapeSpecialCharacters(FeatureListConverter converter, String value) {
        return converter.escapeValue(value);
    }

}
