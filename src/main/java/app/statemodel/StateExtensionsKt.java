/*
 * Reads the name and value of a State.Entry. The public static accessors delegate to private
 * helpers, and each helper rejects a null entry with Kotlin's parameter check before calling the
 * getter, so null fails before any read.
 */
package app.statemodel;


import kotlin.jvm.internal.Intrinsics;
import com.instabug.library.model.State;

/**
 * Extension functions for reading the name and value of a State.Entry
 */
public abstract class StateExtensionsKt {
    private static final String readName(State.Entry $this$readName) {
        Intrinsics.checkNotNullParameter($this$readName, "<this>");
        return $this$readName.getName();
    }

    private static final Object readValue(State.Entry $this$readValue) {
        Intrinsics.checkNotNullParameter($this$readValue, "<this>");
        return $this$readValue.getValue();
    }

    public static final String getStateName(State.Entry $this$getStateName) {
        return readName($this$getStateName);
    }

    /**
     * The value comes back as a plain Object of whatever type the entry holds.
     */
    public static final Object getStateValue(State.Entry $this$getStateValue) {
        return readValue($this$getStateValue);
    }
}
