/*
 * Static helpers for building SQL pieces and running queries and deletes through DatabaseHelper.
 * wrapValues turns plain arguments into EncryptedValue objects, toPlaceholders builds the matching
 * "(?, ?)" list, and queryTable takes a filter Pair whose first part is the where clause and whose
 * second part is its argument list. The $default variants fill in omitted parameters from a bit
 * mask, where each set bit replaces the matching argument with its default.
 */
package database;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin extension functions for building SQL queries and their arguments.
 */
public abstract class SqlExtensionsKt {

    /**
     * Appends "And $condition" to [this] string when a condition is given.
     */
    public static final String appendAnd(String $this$appendAnd, String condition) {
        Intrinsics.checkNotNullParameter(($this$appendAnd), "<this>");
        // No space is inserted, so the receiver must end with whitespace: "a = ? " with "b = ?"
        // gives "a = ? And b = ?". A null condition returns the receiver unchanged.
        return $this$appendAnd + (condition != null ? "And " + condition : "");
    }

    /**
     * Wraps a list of raw string values in [EncryptedValue] instances,
     * controlling encryption behaviour for the entire list.
     */
    public static final List wrapValues(List<String> $this$wrapValues, boolean bypassEncryption) {
        Intrinsics.checkNotNullParameter(($this$wrapValues), "<this>");
        Iterable $this$map$iv = $this$wrapValues;
        // Sized to the input when it is a Collection, otherwise 10, then filled in input order
        // with one EncryptedValue per string, null strings included.
        Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10));
        for (Object item$iv$iv : $this$map$iv) {
            String it = (String) item$iv$iv;
            destination$iv$iv.add(new EncryptedValue(it, bypassEncryption));
        }
        return (List) destination$iv$iv;
    }

    public static List wrapValues$default(List list, boolean bypassEncryption, int mask, Object handler) {
        // Bit 1 marks bypassEncryption as omitted and its default is true, so wrapped values stay
        // unencrypted unless false is passed explicitly.
        if ((mask & 1) != 0) {
            bypassEncryption = true;
        }
        return wrapValues(list, bypassEncryption);
    }

    public static final List pairSecond(Pair $this$pairSecond) {
        Intrinsics.checkNotNullParameter(($this$pairSecond), "<this>");
        // Throws ClassCastException if the second part is not a List; a null second part passes
        // through as null.
        return (List) $this$pairSecond.getSecond();
    }

    public static final String pairFirst(Pair $this$pairFirst) {
        Intrinsics.checkNotNullParameter(($this$pairFirst), "<this>");
        return (String) $this$pairFirst.getFirst();
    }

    public static final String toPlaceholders(List<?> $this$toPlaceholders) {
        Intrinsics.checkNotNullParameter(($this$toPlaceholders), "<this>");
        // Arguments are separator, prefix, postfix, limit -1 (no truncation, so "..." is never
        // used) and the transform; three elements give "(?, ?, ?)" and an empty list gives "()".
        return CollectionsKt.joinToString($this$toPlaceholders, ", ", "(", ")", -1, "...",
                QuestionMarkFormatter.instance);
    }

    public static final int deleteRows(DatabaseHelper $this$deleteRows, String table,
                                       String whereClause, List whereArgs) {
        Intrinsics.checkNotNullParameter(($this$deleteRows), "<this>");
        Intrinsics.checkNotNullParameter((table), "table");
        return $this$deleteRows.delete(table, whereClause, whereArgs);
    }

    public static final EncryptedCursor queryTable(DatabaseHelper $this$query, String table,
                                          String[] projection, String groupBy,
                                          String having, String orderBy,
                                          String limit,
                                          Pair filter) {
        Intrinsics.checkNotNullParameter(($this$query), "<this>");
        Intrinsics.checkNotNullParameter((table), "table");
        // Without a filter, both the where clause and its arguments are passed as null.
        return $this$query.query(table, projection,
                filter != null ? pairFirst(filter) : null,
                filter != null ? pairSecond(filter) : null, groupBy, having, orderBy, limit);
    }

    public static EncryptedCursor queryTable$default(DatabaseHelper databaseHelper, String table,
                                                            String[] projectionArg, String groupByArg, String havingArg, String orderByArg,
                                                            String limitArg, Pair pair, int mask, Object handler) {
        // Bit 1 stands for table, which has no default; bits 2 through 0x40 cover projection
        // through filter in order. For example, mask 0x60 nulls limit and filter and keeps the
        // other arguments.
        if ((mask & 2) != 0) {
            projectionArg = null;
        }
        String[] projection = projectionArg;
        if ((mask & 4) != 0) {
            groupByArg = null;
        }
        String groupBy = groupByArg;
        if ((mask & 8) != 0) {
            havingArg = null;
        }
        String having = havingArg;
        if ((mask & 0x10) != 0) {
            orderByArg = null;
        }
        String orderBy = orderByArg;
        if ((mask & 0x20) != 0) {
            limitArg = null;
        }
        String limit = limitArg;
        if ((mask & 0x40) != 0) {
            pair = null;
        }
        Pair filter = pair;
        return SqlExtensionsKt.queryTable(databaseHelper, table, projection, groupBy, having, orderBy, limit, filter);
    }
}
