package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers of the reporting screens. */
public abstract class BitmapUtils {

    /** The image file at this path, or null when it can't be decoded. */
    public static Bitmap decode(String path) {
        // No BitmapFactory.Options are passed, so the file is decoded at its full size.
        return BitmapFactory.decodeFile(path);
    }
}
