package app.bitmap;

import Kc.h_2;
import Kc.n_2;

import android.graphics.Bitmap;

import com.instabug.library.norlavo.monitoring.d_2;

import java.io.OutputStream;

import norlavo.config.ConfigFlags;

import xc.l_2;
import xc.m_2;

public final class CompressingBitmapWriter implements BitmapWriter {

    private final ConfigFlags configurations;

    private final Bitmap.CompressFormat format;

    public CompressingBitmapWriter(ConfigFlags configurations, Bitmap.CompressFormat format) {
        n_2.f(configurations, "configurations");
        n_2.f(format, "format");
        this.configurations = configurations;
        this.format = format;
    }

    /**
     * Any exception from compress, a recycled bitmap, or compress returning false all surface as
     * d_2; only the first case carries a cause.
     */
    private final void compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, OutputStream outStream) throws d_2 {
        Object object;
        try {
            object = l_2.b(!bitmap.isRecycled() && bitmap.compress(format, quality, outStream));
        } catch (Throwable e) {
            object = l_2.b(m_2.a(e));
        }
        Throwable failure = l_2.d(object);
        if (failure != null) {
            throw new d_2(failure);
        }
        m_2.b(object);
        // A false result is turned into null so it falls into the failure branch.
        Boolean bl = (Boolean)(!((Boolean)object).booleanValue() ? null : object);
        if (bl == null) {
            throw new d_2(null);
        }
    }

    @Override
    public void writeTo(Bitmap bitmap, OutputStream outStream) throws d_2 {
        n_2.f(bitmap, "bitmap");
        n_2.f(outStream, "outStream");
        // Config quality is a fraction; 0.75 becomes 75, and the cast truncates, so 0.999 becomes
        // 99.
        int qualityPercent = (int)(configurations.getScreenshotsCompressionQuality2() * 100);
        compressBitmap(bitmap, this.format, qualityPercent, outStream);
    }

    // Falls back to JPEG when bit 2 of the mask is set
    public CompressingBitmapWriter(ConfigFlags configurations, Bitmap.CompressFormat format, int mask, h_2 marker) {
        // Any other mask bits are ignored, and the marker is unused.
        this(configurations, (mask & 2) != 0 ? Bitmap.CompressFormat.JPEG : format);
    }

}
