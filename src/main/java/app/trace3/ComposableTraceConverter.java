/*
 * A Converter whose apply casts its untyped input to ScreenTraceSource and hands it to convert, so
 * input of any other type fails with ClassCastException.
 */
package app.trace3;

import Kc.Intrinsics;

import mapping.Converter;

import compose.spans.SyriVexCacheModel;
import compose.spans.ScreenTraceSource;

public final class ComposableTraceConverter implements Converter {
    public SyriVexCacheModel convert(ScreenTraceSource screenTraceSource) {
        Intrinsics.f(screenTraceSource, "from");
        throw null;
    }

    @Override
    public Object apply(Object obj) {
        return convert((ScreenTraceSource) obj);
    }
}
