/*
 * Function object that reports whether a string is blank by using StringsKt.isBlank. TraceParser
 * passes its shared INSTANCE to filterNot so that empty or whitespace-only thread blocks are
 * dropped before they are parsed.
 */
package anr;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class BlankLineFilter extends FunctionReferenceImpl implements Function1 {
    public static final BlankLineFilter INSTANCE = new BlankLineFilter();

    BlankLineFilter() {
        super(1, StringsKt.class, "isBlank", "isBlank(Ljava/lang/CharSequence;)Z", 1);
    }

    @Override
    public Object invoke(Object line) {
        // Casts the argument to String, so a non-String argument throws ClassCastException.
        return invoke((String) line);
    }

    public final Boolean invoke(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return Boolean.valueOf(StringsKt.isBlank(p0));
    }
}
