/*
 * Consumer given to ExitInfoKt.readTraceStream that copies a trace input stream into one fixed
 * file, replacing its contents. The output stream is closed on success and on failure, keeping the
 * original error when closing also fails. The input stream is left open for its owner to close.
 */
package anr;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class TraceFileWriter extends Lambda implements Function1 {
    final File outputFile;

    TraceFileWriter(File file) {
        super(1);
        this.outputFile = file;
    }

    /**
     * Copies in 8192-byte chunks; FileOutputStream's default mode truncates the file first, so a
     * shorter trace leaves no stale bytes behind.
     */
    public final void writeTrace(InputStream traceInput) {
        try {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                ByteStreamsKt.copyTo(traceInput, outputStream, 8192);
            } catch (Throwable e) {
                CloseableKt.closeFinally(outputStream, e);
                throw e;
            }
            CloseableKt.closeFinally(outputStream, null);
        } catch (Throwable e) {
            // Passes checked exceptions such as IOException to the caller unwrapped.
            throw rethrow(e);
        }
    }

    @Override
    public Object invoke(Object inputStream) {
        writeTrace((InputStream) inputStream);
        return Unit.INSTANCE;
    }

    // Rethrows any throwable without declaring it, as Kotlin code does.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
