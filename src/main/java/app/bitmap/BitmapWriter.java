package app.bitmap;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Encodes a bitmap into a stream, throwing BitmapCompressionException when encoding fails.
 */
public interface BitmapWriter {

    void writeTo(Bitmap bitmap, OutputStream outStream) throws com.instabug.library.norlavo.monitoring.BitmapCompressionException;
}
