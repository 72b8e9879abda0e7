/*
 * Function handed to kotlin.lazy by LazySessionFillers; invoke builds the four session fillers, in
 * a fixed order, the first time that Lazy is read.
 */
package app.sdk.di;

import app.holder.ExecutorHolder;

import app.serialization.JsonContributor;
import app.span.SpanJsonWriter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class LazySessionFillersInit extends Lambda implements Function0 {
    public static final LazySessionFillersInit INSTANCE = new LazySessionFillersInit();

    LazySessionFillersInit() {
        super(0);
    }

    @Override
    public final JsonContributor[] invoke() {
        JsonContributor filler = ServiceLocator.createSessionFiller();
        // Kotlin's check throws NullPointerException when createSessionFiller returns null; the
        // Lazy then stays uninitialised and tries again on the next read.
        Intrinsics.checkNotNullExpressionValue(filler, "getUiTracesSessionFeatureJsonFiller()");
        return new JsonContributor[]{filler, ExecutorHolder.instance.getTraceFiller(), app.flow.di.ServiceLocator.instance.getExecutionTraceMapper(), new SpanJsonWriter()};
    }
}
