package app.bitmap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;



import android.graphics.Bitmap;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class ScalingBitmapScaler implements BitmapScaler {

    private final int maxSize;

    public ScalingBitmapScaler(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Shrinks each side to a quarter, but if either quarter falls below maxSize both sides are
     * scaled by maxSize over Math.max(width, height), keeping the aspect ratio.
     */
    private final Pair computeScaledSize(int width, int height) {
        double originalWidth = width;
        double originalHeight = height;
        double shrinkerFactor = 0.25;
        double newWidth = originalWidth * shrinkerFactor;
        double newHeight = originalHeight * shrinkerFactor;
        double newMaxSize = maxSize;

        // Example with maxSize 400: 4000x2000 gives 1000x500, unchanged; 1000x800 gives 250x200,
        // too small, so the expander branch applies.
        if (newWidth < newMaxSize || newHeight < newMaxSize) {
            double expanderFactor = newMaxSize / Math.max(width, height);
            newHeight = originalHeight * expanderFactor;
            newWidth = originalWidth * expanderFactor;
        }

        // Sizes are truncated toward zero by the int casts.
        return TuplesKt.to((int) newWidth, (int) newHeight);
    }

    @Override
    public Bitmap scale(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Pair newSize = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ((Number) newSize.getFirst()).intValue(),
                ((Number) newSize.getSecond()).intValue(),
                true);
        Intrinsics.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(bitma…st, newSize.second, true)");
        return scaledBitmap;
    }

    // Falls back to a size of 400 when bit 1 of the mask is set
    public ScalingBitmapScaler(int maxSize, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask overrides maxSize with 400; other bits and the marker are ignored.
        this((mask & 1) != 0 ? 400 : maxSize);
    }

    }
