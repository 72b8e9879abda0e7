/*
 * Function object that builds a ThreadBlockParser from one thread's text. TraceParser maps each
 * non-blank block through the shared INSTANCE before passing it to IncidentBuilder.
 */
package anr;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ThreadObjectFactory extends FunctionReferenceImpl implements Function1 {
    public static final ThreadObjectFactory INSTANCE = new ThreadObjectFactory();

    ThreadObjectFactory() {
        super(1, ThreadBlockParser.class, "<init>", "<init>(Ljava/lang/String;)V", 0);
    }

    @Override
    public Object invoke(Object threadEntry) {
        // Casts the argument to String, so a non-String argument throws ClassCastException.
        return create((String) threadEntry);
    }

    public final ThreadBlockParser create(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return new ThreadBlockParser(p0);
    }
}
