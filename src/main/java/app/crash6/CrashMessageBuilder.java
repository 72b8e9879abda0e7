/*
 * Returns the stored message of a crash from the crashes_table row matching a crash id, reading it
 * whole when it is at most 150000 characters. Longer messages are rebuilt piece by piece:
 * 50000-character substrings are copied into a shared builder, and the stack-trace string is cut
 * short at its closing quote or after a configured number of escaped tabs. The end of the message
 * is then read again to recover the dropped and terminated thread counts, which close the object.
 * The builder and its three flags carry state across chunk reads within one build.
 */
package app.crash6;

import android.database.Cursor;

import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import app.provider.ServiceRegistry;

import storage.Database;

public final class CrashMessageBuilder {

    private final StringBuilder messageBuilder = new StringBuilder();
    /**
     * Counts the escaped tabs, and the closing quote, seen inside the stack trace so far, and
     * keeps counting across chunks.
     */
    private int charCount;
    /**
     * True once a tab inside the stack trace has been copied, so the next chunk is scanned from
     * index 0 instead of searching for the stackTrace key again.
     */
    private boolean inStackTrace;
    /**
     * Set when the stack trace ends or hits the limit, which stops appendChunks from reading more
     * chunks.
     */
    private boolean truncated;

    /**
     * Each query filters on crash_id through a bound argument and returns the cursor, which the
     * caller must close.
     */
    private final Cursor queryCrashes(Database database, String crashId, String[] columns) {
        return database.query("crashes_table", columns, "crash_id = ?", new String[]{crashId}, null, null, null);
    }

    private final long readMessageLength(String crashId, Database database) {
        Cursor queryCrashes = queryCrashes(database, crashId, new String[]{"length(crash_message) as message_length"});
        if (queryCrashes != null) {
            try {
                if (queryCrashes.moveToFirst()) {
                    return queryCrashes.getLong(queryCrashes.getColumnIndexOrThrow("message_length"));
                }
                // Reached when no row matches the id, while a null cursor gives
                // IllegalStateException instead.
                throw new IllegalArgumentException("Failed requirement.".toString());
            } finally {
                queryCrashes.close();
            }
        } else {
            throw new IllegalStateException("Cursor is null while retrieving message length".toString());
        }
    }

    private final String readPartialMessage(Database database, String crashId, long start, long end) {
        long from = start;
        // SQLite substr takes a 1-based start and a length, so the inclusive range becomes length
        // end - start + 1: start 50001 and end 100000 read 50000 characters.
        long to = end - start + 1;
        String[] columns = {String.format("substr(crash_message, %d, %d) as partial_message", Arrays.copyOf(new Object[]{Long.valueOf(from), Long.valueOf(to)}, 2))};
        Intrinsics.checkNotNullExpressionValue(columns[0], "format(this, *args)");
        String partialMessage = null;
        Cursor queryCrashes = queryCrashes(database, crashId, columns);
        if (queryCrashes != null) {
            try {
                if (!queryCrashes.moveToFirst()) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                partialMessage = queryCrashes.getString(queryCrashes.getColumnIndexOrThrow("partial_message"));
            } finally {
                queryCrashes.close();
            }
        }
        if (partialMessage != null) {
            return partialMessage;
        }
        throw new IllegalStateException(("Something went wrong retrieving partial message for crash " + crashId).toString());
    }

    private final void appendThreadCounts(String str) {
        Pattern pattern = Pattern.compile("(\"droppedThreads\":\\d+),(\"terminatedThreads\":\\d+)", 0);
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(this, flags)");
        Matcher matcher = pattern.matcher(str);
        // The result of find is not checked, so when nothing matches, group throws
        // IllegalStateException, which appendTrailingChunk catches.
        matcher.find();
        // Together the two appends produce "droppedThreads":N,"terminatedThreads":M} and close the
        // outer object.
        String group = matcher.group(1);
        if (group != null) {
            Intrinsics.checkNotNullExpressionValue(group, "group(1)");
            this.messageBuilder.append(group + ",");
        }
        String group2 = matcher.group(2);
        if (group2 != null) {
            Intrinsics.checkNotNullExpressionValue(group2, "group(2)");
            this.messageBuilder.append(group2 + "}");
        }
    }

    // Reads the last part of the message to recover the thread counts; closes the object if that fails.
    private final void appendTrailingChunk(String crashId, Database database, long length) {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            // With length 120000 this asks for start 110000 and end 120000, that is
            // substr(crash_message, 110000, 10001), the final 10001 characters.
            String readPartialMessage = readPartialMessage(database, crashId, length - 10000, length);
            appendThreadCounts(readPartialMessage);
            obj = Result2.of(readPartialMessage);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = Result2.of(ResultKt.createFailure(th));
        }
        if (KotlinResult.d(obj) != null) {
            this.messageBuilder.append("}");
        }
    }

    private final void appendChunks(String crashId, Database database, long length) {
        long chunkLength;
        long offset = 0;
        // For length 120000 the loop reads the ranges 1–50000, 50001–100000 and 100001–120000,
        // unless truncation stops it earlier.
        while (!this.truncated && offset < length) {
            long chunkStart = offset;
            chunkLength = Math.min(length - chunkStart, 50000);
            appendStackTrace(readPartialMessage(database, crashId, chunkStart + 1, chunkLength + chunkStart));
            offset += chunkLength;
        }
        // Closes the stack-trace string, whose closing quote appendStackTrace never copies, and
        // its object, and the comma comes before the thread counts appended next.
        this.messageBuilder.append("\"},");
    }

    // Copies the chunk, keeping the stack trace only until it ends or exceeds the allowed number of lines.
    private final void appendStackTrace(String chunk) {
        int index = 0;
        // The key literal is 14 characters long, so adding 14 points just past its opening quote.
        // If the key is absent, indexOf gives -1 and start becomes 13.
        int start = StringsKt.indexOf$default(chunk, "\"stackTrace\":\"", 0, false, 6, (Object) null) + 14;
        if (this.inStackTrace) {
            start = 0;
        }
        int length = chunk.length();
        while (index < length) {
            int next = index + 1;
            char charAt = chunk.charAt(index);
            // (char) 92 is a backslash, so this matches the two-character escape \t. Only the
            // backslash is counted, and the 't' is copied by the else branch on the next pass.
            boolean isTab = charAt == (char) 92 && next < length && chunk.charAt(next) == 't';
            if (start <= index && (isTab || charAt == '"')) {
                int count = ++this.charCount;
                // With a limit of 3, the first three escapes are copied and the fourth makes count
                // 4 and stops. The character that ends copying is not appended, and the rest of
                // the chunk is dropped.
                if (charAt == '\"' || count > ServiceRegistry.getReportProvider().getMaxStackTraceLines()) {
                    this.truncated = true;
                    this.inStackTrace = false;
                    return;
                }
                this.inStackTrace = true;
                this.messageBuilder.append(charAt);
                index = next;
            } else {
                this.messageBuilder.append(charAt);
                index = next;
            }
        }
    }

    private final String readCrashMessage(String crashId, Database database) {
        Cursor queryCrashes = queryCrashes(database, crashId, new String[]{"crash_message"});
        String crashMessage = null;
        if (queryCrashes != null) {
            try {
                if (!queryCrashes.moveToFirst()) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                crashMessage = queryCrashes.getString(queryCrashes.getColumnIndexOrThrow("crash_message"));
            } finally {
                queryCrashes.close();
            }
        }
        if (crashMessage != null) {
            return crashMessage;
        }
        throw new IllegalStateException(("Something went wrong while retrieving crash " + crashId + " message.").toString());
    }

    private final String buildMessage(String crashId, Database database, long length) {
        appendChunks(crashId, database, length);
        appendTrailingChunk(crashId, database, length);
        String sb = this.messageBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(sb, "messageBuilder.toString()");
        // The builder and its state are reset so this instance can build another message.
        StringsKt.clear(this.messageBuilder);
        this.charCount = 0;
        this.inStackTrace = false;
        this.truncated = false;
        return sb;
    }

    public final String getCrashMessage(String id, Database database) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(database, "database");
        long readMessageLength = readMessageLength(id, database);
        // A message of exactly 150000 characters still counts as short and is returned whole.
        if (readMessageLength <= 150000) {
            return readCrashMessage(id, database);
        }
        return buildMessage(id, database, readMessageLength);
    }
}
