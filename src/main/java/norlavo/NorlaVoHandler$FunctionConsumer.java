package norlavo;

import runtime.Intrinsics;

import functions.BaseDirectoryGetter;

import callbacks.Consumer;

/**
 * Adapts a function to [Consumer] so it can be passed to [DefaultSettings.subscribe].
 */
final class NorlaVoHandler$FunctionConsumer implements Consumer {

    /**
     * Throws if fn1 is null, so accept never calls through a null function.
     */
    NorlaVoHandler$FunctionConsumer(
            BaseDirectoryGetter fn1) {
        Intrinsics.checkNotNullParameter(
                fn1,
                "function");
        function = fn1;
    }

    @Override
    public final void accept(Object obj) {
        // Whatever the function returns is discarded.
        function.invoke(obj);
    }

    private final BaseDirectoryGetter function;
}
