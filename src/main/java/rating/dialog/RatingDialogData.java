/*
 * An immutable value holding a rating dialog's end time, its duration and an optional keyboard
 * duration, all in microseconds. equals, hashCode and toString work on the three fields, so two
 * instances with the same values count as the same.
 */
package rating.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class RatingDialogData {
    private final long endTimeStampMicros;
    private final long dialogDurationMicros;
    /**
     * Null when no keyboard time was recorded. The other two fields always hold a value.
     */
    private final Long keyboardDurationMicros;

    public RatingDialogData(long endTimeStampMicros, long dialogDurationMicros, Long keyboardDurationMicros) {
        this.endTimeStampMicros = endTimeStampMicros;
        this.dialogDurationMicros = dialogDurationMicros;
        this.keyboardDurationMicros = keyboardDurationMicros;
    }

    public long getEndTimeStampMicros() {
        return endTimeStampMicros;
    }

    public long getDialogDurationMicros() {
        return dialogDurationMicros;
    }

    public Long getKeyboardDurationMicros() {
        return keyboardDurationMicros;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RatingDialogData)) return false;
        RatingDialogData that = (RatingDialogData) other;

        if (endTimeStampMicros != that.endTimeStampMicros) return false;
        if (dialogDurationMicros != that.dialogDurationMicros) return false;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the boxed
        // Long values are compared by value and not by identity.
        return Intrinsics.areEqual(keyboardDurationMicros, that.keyboardDurationMicros);

    }

    public int hashCode() {
        int result = Long.hashCode(endTimeStampMicros);
        result = 31 * result + Long.hashCode(dialogDurationMicros);
        // A null keyboard duration adds 0, which keeps the hash consistent with equals when both
        // values are null.
        result = 31 * result + (keyboardDurationMicros == null ? 0 : keyboardDurationMicros.hashCode());
        return result;
    }

    public String toString() {
        return "RatingDialogData(endTimeStampMicros=" + endTimeStampMicros + ", dialogDurationMicros=" + dialogDurationMicros + ", keyboardDurationMicros=" + keyboardDurationMicros + ")";
    }

}
