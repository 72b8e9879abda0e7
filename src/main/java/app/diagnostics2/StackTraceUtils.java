/*
 * Checks whether a stack trace holds a frame whose class name starts, case-sensitively, with the
 * package prefix tested in isInstabugFrame. Both public checks treat a null or empty array as no
 * match, skip null frames and stop at the first matching frame. The caller variant first drops the
 * diagnostics wrapper's frames through NotDiagnosticsFrameFilter and then ignores the first
 * remaining frame.
 */
package app.diagnostics2;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;

public abstract class StackTraceUtils {
    private static final boolean isInstabugFrame(StackTraceElement element) {
        String className = element.getClassName();
        return kotlin.text.StringsKt.startsWith(className, "com.instabug", false);
    }

    /**
     * Returns true when any non-null frame matches. For example, [null, a frame of a class under
     * the prefix] gives true, while null or an empty array gives false.
     */
    public static final boolean containsInstabugFrame(StackTraceElement[] elements) {
        Object found = null;
        if (elements != null) {
            // an empty array is handled like a missing one
            if (elements.length == 0) {
                elements = null;
            }
            if (elements != null) {
                // The array is wrapped as a sequence, then the null frames are dropped before the frames are
                // scanned.
                Sequence frames = ArraysKt.asSequence(elements);
                if (frames != null) {
                    Sequence presentFrames = SequencesKt.filterNotNull(frames);
                    if (presentFrames != null) {
                        for (Iterator iterator = presentFrames.iterator(); iterator.hasNext();) {
                            Object frame = iterator.next();
                            if (isInstabugFrame((StackTraceElement) frame)) {
                                found = frame;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return found != null;
    }

    /**
     * Drops frames whose class contains the diagnostics marker, then skips the first remaining
     * frame before scanning. With frames [marker class, prefixed class A, app class B], only B is
     * scanned, so the result is false.
     */
    public static final boolean containsInstabugCallerFrame(StackTraceElement[] elements) {
        Object found = null;
        if (elements != null) {
            // an empty array is handled like a missing one
            if (elements.length == 0) {
                elements = null;
            }
            if (elements != null) {
                Sequence frames = ArraysKt.asSequence(elements);
                if (frames != null) {
                    Sequence presentFrames = SequencesKt.filterNotNull(frames);
                    if (presentFrames != null) {
                        Sequence callerFrames = SequencesKt.filter(presentFrames, NotDiagnosticsFrameFilter.INSTANCE);
                        if (callerFrames != null) {
                            // drop(1) yields an empty sequence when fewer than two frames remain,
                            // and the result is then false.
                            Sequence remainingFrames = SequencesKt.drop(callerFrames, 1);
                            if (remainingFrames != null) {
                                for (Iterator iterator = remainingFrames.iterator(); iterator.hasNext();) {
                                    Object frame = iterator.next();
                                    if (isInstabugFrame((StackTraceElement) frame)) {
                                        found = frame;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return found != null;
    }
}
