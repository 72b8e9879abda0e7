package app.bitmap;

import Kc.h_2;
import Kc.n_2;

import Qc.g_2;

import android.graphics.Bitmap;

import xc.k_2;
import xc.p_2;

public final class ScalingBitmapScaler implements BitmapScaler {

    private final int maxSize;

    public ScalingBitmapScaler(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Shrinks each side to a quarter, but if either quarter falls below maxSize both sides are
     * scaled by maxSize over g_2.d(width, height), keeping the aspect ratio.
     */
    private final k_2 computeScaledSize(int width, int height) {
        double originalWidth = width;
        double originalHeight = height;
        double shrinkerFactor = 0.25;
        double newWidth = originalWidth * shrinkerFactor;
        double newHeight = originalHeight * shrinkerFactor;
        double newMaxSize = maxSize;

        // Example with maxSize 400: 4000x2000 gives 1000x500, unchanged; 1000x800 gives 250x200,
        // too small, so the expander branch applies.
        if (newWidth < newMaxSize || newHeight < newMaxSize) {
            double expanderFactor = newMaxSize / g_2.d(width, height);
            newHeight = originalHeight * expanderFactor;
            newWidth = originalWidth * expanderFactor;
        }

        // Sizes are truncated toward zero by the int casts.
        return p_2.a((int) newWidth, (int) newHeight);
    }

    @Override
    public Bitmap scale(Bitmap bitmap) {
        n_2.f(bitmap, "bitmap");
        k_2 newSize = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ((Number) newSize.c()).intValue(),
                ((Number) newSize.d()).intValue(),
                true);
        n_2.e(scaledBitmap, "createScaledBitmap(bitma…st, newSize.second, true)");
        return scaledBitmap;
    }

    // Falls back to a size of 400 when bit 1 of the mask is set
    public ScalingBitmapScaler(int maxSize, int mask, h_2 marker) {
        // Bit 1 of the mask overrides maxSize with 400; other bits and the marker are ignored.
        this((mask & 1) != 0 ? 400 : maxSize);
    }

    }
