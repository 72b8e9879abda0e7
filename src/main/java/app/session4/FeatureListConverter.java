package app.session4;

import converter.Converter;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class FeatureListConverter implements Converter {

    public static final FeatureListConverter INSTANCE = new FeatureListConverter();
    // Matches commas that are not escaped: not preceded by a backslash, or preceded by an escaped backslash.
    private static final Regex commaRegex = new Regex("((?<!\\\\),)|((?<=\\\\/\\\\),)");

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
        // An empty string gives an empty list rather than one empty element, so an empty list and
        // a list holding one empty string both serialize to "" and read back as empty.
        if (type2.length() == 0) {
            type1 = CollectionsKt.emptyList();
        } else {
            // Limit 0 keeps trailing empty parts; "a," yields ["a", ""].
            List<String> parts = commaRegex.split(type2, 0);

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
        // Limit -1 means no truncation, so the "..." marker is never used.
        String desc = CollectionsKt.joinToString(list,
                ",", "", "", -1, "...",
                new EscapeSpecialCharactersReference(this));
        return desc;
    }

    private final String escapeValue(String value) {
        // Backslashes must be escaped before commas; otherwise the backslash added for a comma
        // would itself be rewritten. Example: "a,b" becomes "a\,b".
        return StringsKt.replace(StringsKt.replace(value, "\\", "\\/\\", false), ",", "\\,", false);
    }

    private final String unescapeValue(String value) {
        // Reverses escapeValue in the opposite order: commas first, then backslashes.
        return StringsKt.replace(StringsKt.replace(value, "\\,", ",", false), "\\/\\", "\\", false);
    }

    @NotNull
    public static final String escapeSpecialCharacters(FeatureListConverter converter, String value) {
        return converter.escapeValue(value);
    }

}
