/*
 * Describes one captured screen for a report and serializes it to JSON under the fixed log type
 * SCREENSHOT. Instances are created only through ScreenshotEntryBuilder, which checks the required
 * fields, derives a file name and an extension, and returns null when a required field is missing.
 * copyFrom loads an existing entry back into a builder so it can be rebuilt with changes. After
 * construction the optional bitmap can be scaled or dropped in place.
 */
package report;

import android.graphics.Bitmap;

import app.bitmap.BitmapScaler;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen details for report.
 */
public final class ScreenshotEntry implements JsonConvertible {
    /**
     * Set to SCREENSHOT by the constructor and written as log_type by toJson.
     */
    private final String logType;
    @NotNull
    /**
     * Screenshot file name.
     */
    private final String screenshotIdentifier;
    @Nullable
    /**
     * Screen name.
     */
    private final String screenName;
    @Nullable
    /**
     * Screen long name.
     */
    private final String screenLongName;
    private final boolean isFlagSecure;
    @Nullable
    /**
     * Screenshot orientation.
     */
    private final String orientation;
    private final long timestamp;
    private final boolean isRedacted;
    private boolean manuallyCaptured;
    /**
     * The only field reassigned after construction: scaleBitmap replaces it and clearBitmap nulls
     * it.
     */
    @Nullable
    private Bitmap bitmap;

    public /* synthetic */ ScreenshotEntry(Bitmap bitmap, String screenshotIdentifier, String screenName, String screenLongName, boolean isFlagSecure, String orientation, long timestamp, boolean isRedacted, boolean manuallyCaptured, DefaultConstructorMarker defaultConstructorMarker) {
        this(bitmap, screenshotIdentifier, screenName, screenLongName, isFlagSecure, orientation, timestamp, isRedacted, manuallyCaptured);
    }

    @Nullable
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public String getLogType() {
        return this.logType;
    }

    @Override
    @NotNull
    public JSONObject toJson() throws JSONException {
        // JSONObject.put drops a key whose value is null, so a null screen name, long name or
        // orientation is simply absent from the output.
        JSONObject o = new JSONObject();
        o.put("timestamp", getTimestamp());
        o.put("log_type", getLogType());
        o.put("screenshot_identifier", this.screenshotIdentifier);
        o.put("screen_name", this.screenName);
        o.put("screen_long_name", this.screenLongName);
        o.put("orientation", this.orientation);
        o.put("is_flag_secure", isFlagSecure());

        // manually_captured is written only when true, so a reader must treat a missing key as
        // false.
        if (this.manuallyCaptured) {
            o.put("manually_captured", this.manuallyCaptured);
        }

        return o;
    }

    public final void scaleBitmap(@NotNull BitmapScaler bitmapScaler) {
        Intrinsics.checkNotNullParameter(bitmapScaler, "scaler");
        Bitmap originalBitmap = this.bitmap;
        // A null bitmap stays null; otherwise the scaler's result replaces the reference, so the
        // entry no longer holds the original.
        this.bitmap = originalBitmap == null ? null : bitmapScaler.scale(originalBitmap);
    }

    @NotNull
    public final String getScreenshotIdentifier() {
        return this.screenshotIdentifier;
    }

    @Nullable
    public final String getScreenLongName() {
        return this.screenLongName;
    }

    @Nullable
    public final String getScreenName() {
        return this.screenName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Nullable
    public final String getOrientation() {
        return this.orientation;
    }

    public final boolean isRedacted() {
        return this.isRedacted;
    }

    public final boolean isFlagSecure() {
        return this.isFlagSecure;
    }

    /**
     * Drops only the image reference; the metadata and toJson output are unaffected, so the entry
     * can still be serialized after the bitmap is released.
     */
    public final void clearBitmap() {
        this.bitmap = null;
    }

    /**
     * The builder passes the derived extension as screenName and the file path as screenLongName;
     * copyFrom reads them back in the same crossed order, so a round trip keeps the values in
     * place.
     */
    private ScreenshotEntry(Bitmap bitmap, String screenshotIdentifier, String screenName, String screenLongName, boolean isFlagSecure, String orientation, long timestamp, boolean isRedacted, boolean manuallyCaptured) {
        this.screenshotIdentifier = screenshotIdentifier;
        this.screenName = screenName;
        this.screenLongName = screenLongName;
        this.isFlagSecure = isFlagSecure;
        this.orientation = orientation;
        this.timestamp = timestamp;
        this.isRedacted = isRedacted;
        this.manuallyCaptured = manuallyCaptured;
        this.bitmap = bitmap;
        this.logType = "SCREENSHOT";
    }

    /**
     * Builder for {@link ScreenshotEntry}.
     */
    public static final class ScreenshotEntryBuilder {
        @Nullable
        private String filePath;
        /**
         * Set only by copyFrom; when present it takes precedence over the extension derived from
         * filePath.
         */
        @Nullable
        private String fileExtension;
        @Nullable
        private String screenshotName;
        /**
         * Must be non-zero before build, and it supplies the default file name.
         */
        private long timestamp;
        @Nullable
        private String orientation;
        private boolean isRedacted;
        private boolean flagSecure;
        private boolean manuallyCaptured;
        @Nullable
        private Bitmap bitmap;

        /**
         * Returns null unless hasRequiredFields passes. The name defaults to sr_<timestamp>.jpeg,
         * so timestamp 42 gives sr_42.jpeg. The extension is the explicit fileExtension, else the
         * last dot-separated piece of filePath, else NA; a path with no dot, such as file, yields
         * the whole string file.
         */
        @Nullable
        public final ScreenshotEntry build() {
            ScreenshotEntry entry = null;
            if (hasRequiredFields()) {
                String screenshotName = this.screenshotName;
                String name;
                if (screenshotName == null) {
                    String fileName = "sr_%s.jpeg";
                    Object[] args = {this.timestamp};
                    name = String.format(fileName, args);
                    Intrinsics.checkNotNullExpressionValue(name, "format(this, *args)");
                } else {
                    name = screenshotName;
                }
                String ext;
                String extension = this.fileExtension;
                if (extension == null) {
                    extension = this.filePath;
                    if (extension == null) {
                        ext = "NA";
                    } else {
                        // A limit of 0 means no limit, so every piece is kept and a/b.c.png yields
                        // png as the last element.
                        List parts = StringsKt.split(
                                extension,
                                new String[]{"."},
                                false,
                                0
                        );
                        if (parts == null) {
                            ext = "NA";
                        } else {
                            String last = (String) CollectionsKt.lastOrNull(parts);
                            ext = last == null ? "NA" : last;
                        }
                    }
                } else {
                    ext = extension;
                }
                Bitmap bitmapData = this.bitmap;
                String path = this.filePath;
                if (path == null) {
                    path = "NA";
                }
                String updatedName = name;
                String orientationData = this.orientation;
                Intrinsics.checkNotNull(orientationData);
                long temp = this.timestamp;
                boolean isTF = this.flagSecure;
                boolean isRedacted = this.isRedacted;
                boolean manuallyCaptured = this.manuallyCaptured;
                entry = new ScreenshotEntry(
                        bitmapData,
                        updatedName,
                        ext,
                        path,
                        isTF,
                        orientationData,
                        temp,
                        isRedacted,
                        manuallyCaptured,
                        null
                );
            }
            return entry;
        }

        /**
         * A timestamp of 0 counts as unset, so an entry stamped exactly 0 can never be built;
         * screenshotName and the extension are optional because build derives them.
         */
        private boolean hasRequiredFields() {
            return this.filePath != null && this.orientation != null && this.timestamp != 0L;
        }

        @NotNull
        public final ScreenshotEntryBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder copyFrom(@NotNull ScreenshotEntry origin) {
            Intrinsics.checkNotNullParameter(origin, "origin");
            bitmap = origin.getBitmap();
            isRedacted = origin.isRedacted();
            timestamp = origin.getTimestamp();
            filePath = origin.getScreenLongName();
            orientation = origin.getOrientation();
            screenshotName = origin.getScreenshotIdentifier();
            fileExtension = origin.getScreenName();
            flagSecure = origin.isFlagSecure();
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setBitmap(@Nullable Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setFilePath(@Nullable String filePath) {
            this.filePath = filePath;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setManuallyCaptured(boolean manuallyCaptured) {
            this.manuallyCaptured = manuallyCaptured;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setOrientation(@NotNull String viewOrientation) {
            Intrinsics.checkNotNullParameter(viewOrientation, "viewOrientation");
            orientation = viewOrientation;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setRedacted(boolean redacted) {
            isRedacted = redacted;
            return this;
        }

        @NotNull
        public final ScreenshotEntryBuilder setFlagSecure(boolean flag) {
            flagSecure = flag;
            return this;
        }
    }
}
