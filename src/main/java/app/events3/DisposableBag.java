/*
 * Collects disposables in a thread-safe set and releases them together, so disposing the bag
 * disposes every member and then empties it.
 */
package app.events3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DisposableBag implements Disposable {
    private final Set disposables;

    public DisposableBag() {
        // The set is backed by a ConcurrentHashMap, so adds can run alongside disposeAll without a
        // ConcurrentModificationException. An item equal to one already present is held only once.
        Set<Disposable> newSetFromMap = Collections.newSetFromMap(new ConcurrentHashMap());
        Intrinsics.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(ConcurrentHashMap())");
        this.disposables = newSetFromMap;
    }

    public final void add(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        this.disposables.add(disposable);
    }

    public final void disposeAll() {
        Set disposables = this.disposables;
        for (Object disposable : disposables) {
            ((Disposable) disposable).dispose();
        }
        // The set is cleared only after every dispose call returns. If one throws, the remaining
        // items stay undisposed and the set is kept.
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposeAll();
    }
}
