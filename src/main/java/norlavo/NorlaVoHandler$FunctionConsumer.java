package norlavo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.events3.Listener;

/**
 * Adapts a function to [Consumer] so it can be passed to [DefaultSettings.subscribe].
 */
final class NorlaVoHandler$FunctionConsumer implements Listener {

    /**
     * Throws if fn1 is null, so accept never calls through a null function.
     */
    NorlaVoHandler$FunctionConsumer(
            Function1 fn1) {
        Intrinsics.checkNotNullParameter(
                fn1,
                "function");
        function = fn1;
    }

    @Override
    public final void onEvent(Object obj) {
        // Whatever the function returns is discarded.
        function.invoke(obj);
    }

    private final Function1 function;
}
