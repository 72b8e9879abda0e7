package selvito;

import database.SqlExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

/**
 * Composes SQL selection clauses for queries that filter rows by session serial values.
 */
public abstract class SessionSerialQueries {

    /**
     * Builds an `IN` query to select rows whose serial is one of the provided session serials.
     *
     * @param list session serials to match.
     */
    public static final Pair sessionSerialsSelection(List list) {
        return BuildSessionSerialsSelection(list);
    }

    private static final Pair BuildSessionSerialsSelection(List list) {
        // One placeholder per serial keeps the values bound instead of inlined; an empty list
        // gives an empty IN list.
        String selection = "session_serial IN " + SqlExtensionsKt.toPlaceholders(list);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object serial : list) {
            // Serials must be Number instances; anything else throws ClassCastException. Each is
            // bound as its decimal long text, e.g. 42 becomes "42".
            arrayList.add(String.valueOf(((Number) serial).longValue()));
        }
        return TuplesKt.to(selection, SqlExtensionsKt.wrapValues$default(arrayList, false, 1, null));
    }
}
