/*
 * Function handed to kotlin.lazy by LazyModules; invoke builds a one-element array holding
 * ExecutorHolder's restorables the first time that Lazy is read.
 */
package app.sdk.di;

import app.holder.ExecutorHolder;

import app.prefs.JsonRestorable;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class LazyModulesInit extends Lambda implements Function0 {
    public static final LazyModulesInit INSTANCE = new LazyModulesInit();

    LazyModulesInit() {
        super(0);
    }

    @Override
    public final JsonRestorable[] invoke() {
        return new JsonRestorable[]{ExecutorHolder.instance.getRestorables()};
    }
}
