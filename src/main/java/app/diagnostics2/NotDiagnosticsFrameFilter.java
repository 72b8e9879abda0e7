/*
 * Singleton Kotlin predicate over stack frames that returns true when a frame's class name does
 * not contain the diagnostics marker substring, compared case-sensitively; StackTraceUtils uses it
 * to leave out the logging wrapper's own frames.
 */
package app.diagnostics2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotDiagnosticsFrameFilter extends Lambda implements Function1 {

    public static final NotDiagnosticsFrameFilter INSTANCE = new NotDiagnosticsFrameFilter();

    @Override
    public Object invoke(Object p1) {
        return isNotDiagnosticsFrame((StackTraceElement) p1);
    }

    NotDiagnosticsFrameFilter() {
        super(1);
    }

    public final Boolean isNotDiagnosticsFrame(StackTraceElement it) {
        String className = it.getClassName();
        return !kotlin.text.StringsKt.contains(className, "IBGDiagnostics", false);
    }
}
