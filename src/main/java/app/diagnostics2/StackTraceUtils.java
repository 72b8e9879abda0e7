package app.diagnostics2;

import Sc.i_2;
import Sc.l_2;

import java.util.Iterator;

/**
 * Checks whether a stack trace contains frames whose class name starts with "com.instabug".
 */
public abstract class StackTraceUtils {
    private static final boolean isInstabugFrame(StackTraceElement element) {
        String className = element.getClassName();
        return kotlin.text.h_2.F(className, "com.instabug", false, 2, null);
    }

    /**
     * Returns false for a null or empty array and stops at the first matching frame.
     */
    public static final boolean containsInstabugFrame(StackTraceElement[] elements) {
        Object found = null;
        if (elements != null) {
            // an empty array is handled like a missing one
            if (elements.length == 0) {
                elements = null;
            }
            if (elements != null) {
                // The array is wrapped as a sequence, then l_2.m is applied before the frames are
                // scanned.
                i_2 frames = yc.i_2.p(elements);
                if (frames != null) {
                    i_2 presentFrames = l_2.m(frames);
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
     * Like containsInstabugFrame, but frames from classes whose name contains "IBGDiagnostics" are
     * dropped first, then one more frame is skipped, so the caller of the diagnostics code itself
     * is not counted.
     */
    public static final boolean containsInstabugCallerFrame(StackTraceElement[] elements) {
        Object found = null;
        if (elements != null) {
            // an empty array is handled like a missing one
            if (elements.length == 0) {
                elements = null;
            }
            if (elements != null) {
                i_2 frames = yc.i_2.p(elements);
                if (frames != null) {
                    i_2 presentFrames = l_2.m(frames);
                    if (presentFrames != null) {
                        i_2 callerFrames = l_2.j(presentFrames, NotDiagnosticsFrameFilter.INSTANCE);
                        if (callerFrames != null) {
                            // Drops the first remaining frame before matching.
                            i_2 remainingFrames = l_2.i(callerFrames, 1);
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
