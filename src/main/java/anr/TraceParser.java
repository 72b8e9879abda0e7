/*
 * Turns a thread-dump stream into the (metadata, threads) JSON pair built by IncidentBuilder.
 * ThreadDumpReader splits the stream into thread blocks. Blank blocks are dropped, each remaining
 * block becomes a ThreadBlockParser, and the blocks go to the builder in stream order before
 * build() runs. The three-argument parse takes both the thread limit and the frame limit from the
 * report provider.
 */
package anr;

import app.provider.ServiceRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.Pair;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;

public final class TraceParser {
    public static Pair parse$default(TraceParser traceParser, InputStream traceStream, String message, String exception, int maxThreads, int maxFrames, int mask, Object marker) throws JSONException {
        int threads;
        // Bit 8 of the mask means the provider's thread limit replaces maxThreads, and bit 16 does
        // the same for maxFrames. The three-argument overload passes 24, which is 8 plus 16, so
        // both limits come from the provider.
        if ((mask & 8) != 0) {
            threads = ServiceRegistry.getReportProvider().getMaxThreads();
        } else {
            threads = maxThreads;
        }
        if ((mask & 16) != 0) {
            maxFrames = ServiceRegistry.getReportProvider().getMaxFrames();
        }
        return traceParser.parse(traceStream, message, exception, threads, maxFrames);
    }

    public final Pair parse(InputStream traceStream, String message, String exception, int maxThreads, int maxFrames) throws JSONException {
        Intrinsics.checkNotNullParameter(traceStream, "traceStream");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(exception, "exception");
        IncidentBuilder builder = new IncidentBuilder(maxThreads, maxFrames, message, exception);
        // filterNot and map build lazy sequences, so each block is filtered, parsed and added as
        // the loop advances.
        Iterator it = SequencesKt.map(SequencesKt.filterNot(new ThreadDumpReader().readThreads(traceStream), BlankLineFilter.INSTANCE), ThreadObjectFactory.INSTANCE).iterator();
        while (it.hasNext()) {
            builder.addThread((ThreadBlockParser) it.next());
        }
        return builder.build();
    }

    public final Pair parse(InputStream traceStream, String message, String exception) throws JSONException {
        Intrinsics.checkNotNullParameter(traceStream, "traceStream");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The two zeros are never used, because mask 24 replaces both of them.
        return parse$default(this, traceStream, message, exception, 0, 0, 24, null);
    }
}
