package app.config2;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import attachments.AttachmentRegistry;

public final class ImageTintUtils {
    private ImageTintUtils() {
    }

    /** The drawable in the SDK's primary colour (a copy: the resource's others keep theirs). */
    public static Drawable tintDrawable(Drawable drawable) {
        // mutate() comes first. Without it the tint would reach every drawable that shares this
        // resource's state.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, AttachmentRegistry.getPrimaryColor());
        return tinted;
    }
}
