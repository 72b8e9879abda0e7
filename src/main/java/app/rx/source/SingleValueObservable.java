package app.rx.source;

import Bb.F_2;
import Bb.y_2;

import Kc.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class SingleValueObservable extends y_2 {

  // Lets the subclass attach to the observer, then emits the current value
  @Override
  protected void subscribeActual(@NotNull final F_2 observer) {
    Intrinsics.g(observer, "observer");
    prepare(observer);
    // prepare runs first, then exactly one value is emitted; no onComplete is sent here.
    observer.onNext(createValue());
  }

  @NotNull
  protected abstract Object createValue();

  protected abstract void prepare(@NotNull final F_2 observer);
}
