/*
 * Names a dispatcher by comparing its identity with the loader's main dispatcher and with that
 * dispatcher's immediate variant. describe returns null for any other dispatcher.
 */
package coroutine.internal;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher getImmediate();

    protected final String describe() {
        MainDispatcher mainDispatcher;
        MainDispatcher mainDispatcher2 = MainDispatcherLoader.getMain();
        if (this == mainDispatcher2) {
            return "Dispatchers.Main";
        }
        try {
            mainDispatcher = mainDispatcher2.getImmediate();
        }
        catch (UnsupportedOperationException unsupportedOperationException) {
            // The main dispatcher has no immediate variant.
            mainDispatcher = null;
        }
        if (this == mainDispatcher) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }
}
