/*
 * Copies all bytes from an input stream into an output stream with a chosen buffer size; neither
 * stream is closed here.
 */
package util;

import kotlin.io.ByteStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtilsKt {
    public static void copyStream$default(OutputStream outputStream, InputStream inputStream, int i, int i2, Object obj) {
        // Bit 2 of i2 means the size was omitted, so a 1024-byte buffer is used.
        if ((i2 & 2) != 0) {
            i = 1024;
        }
        copyStream(outputStream, inputStream, i);
    }

    public static final void copyStream(OutputStream outputStream, InputStream inputStream, int i) {
        Intrinsics.checkNotNullParameter(outputStream, "<this>");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        ByteStreamsKt.copyTo(inputStream, outputStream, i);
    }
}
