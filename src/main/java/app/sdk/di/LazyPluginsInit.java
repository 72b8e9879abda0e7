/*
 * Function handed to kotlin.lazy by LazyPlugins; invoke builds a one-element array, fetching the
 * component bridge only when that Lazy is first read.
 */
package app.sdk.di;

import app.session2.Refreshable;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class LazyPluginsInit extends Lambda implements Function0 {
    public static final LazyPluginsInit INSTANCE = new LazyPluginsInit();

    LazyPluginsInit() {
        super(0);
    }

    @Override
    public final Refreshable[] invoke() {
        return new Refreshable[]{app.flow.di.ServiceLocator.instance.getComponentBridge()};
    }
}
