/*
 * Selects every span of a span directory by returning that directory's own getSpans list as is;
 * invoke is the untyped entry point that casts its argument.
 */
package app.fileops;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AllSpansSelector implements SpansSelector {
    public List getSpans(SpanDirectory input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return input.getSpans();
    }

    @Override // app.fileops.Operation
    public Object invoke(Object spanDirectory) {
        return getSpans((SpanDirectory) spanDirectory);
    }
}
