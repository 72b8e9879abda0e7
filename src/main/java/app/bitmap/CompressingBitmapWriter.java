/*
 * Writes a bitmap to a stream in a fixed compression format, reading the quality from the config
 * flags on every write. writeTo turns the configured fraction into a percentage and passes it to
 * compressBitmap. compressBitmap reports each kind of failure as BitmapCompressionException, so
 * callers handle one exception type.
 */
package app.bitmap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import com.instabug.library.norlavo.monitoring.BitmapCompressionException;

import java.io.OutputStream;

import norlavo.config.ConfigFlags;

import inline.KotlinResult;
import kotlin.ResultKt;

public final class CompressingBitmapWriter implements BitmapWriter {

    private final ConfigFlags configurations;

    private final Bitmap.CompressFormat format;

    public CompressingBitmapWriter(ConfigFlags configurations, Bitmap.CompressFormat format) {
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        Intrinsics.checkNotNullParameter(format, "format");
        this.configurations = configurations;
        this.format = format;
    }

    /**
     * Any exception from compress, a recycled bitmap, or compress returning false all surface as
     * BitmapCompressionException; only the first case carries a cause.
     */
    private final void compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, OutputStream outStream) throws BitmapCompressionException {
        Object object;
        try {
            // isRecycled is tested first, so compress is never called on a recycled bitmap.
            object = KotlinResult.b(!bitmap.isRecycled() && bitmap.compress(format, quality, outStream));
        } catch (Throwable e) {
            object = KotlinResult.b(ResultKt.createFailure(e));
        }
        Throwable failure = KotlinResult.d(object);
        if (failure != null) {
            throw new BitmapCompressionException(failure);
        }
        ResultKt.throwOnFailure(object);
        // A false result becomes null here, which leads to the throw below; a true result lets the
        // method return normally.
        Boolean bl = (Boolean)(!((Boolean)object).booleanValue() ? null : object);
        if (bl == null) {
            throw new BitmapCompressionException(null);
        }
    }

    @Override
    public void writeTo(Bitmap bitmap, OutputStream outStream) throws BitmapCompressionException {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(outStream, "outStream");
        // The fraction is scaled by 100 and truncated, e.g. 0.5 gives 50 and 0.999 gives 99.
        int qualityPercent = (int)(configurations.getScreenshotsCompressionQuality() * 100);
        compressBitmap(bitmap, this.format, qualityPercent, outStream);
    }

    // Falls back to JPEG when bit 2 of the mask is set
    public CompressingBitmapWriter(ConfigFlags configurations, Bitmap.CompressFormat format, int mask, DefaultConstructorMarker marker) {
        // Only that one bit is tested, so a mask of 3 also selects JPEG, and a mask of 0 keeps the
        // given format.
        this(configurations, (mask & 2) != 0 ? Bitmap.CompressFormat.JPEG : format);
    }

}
