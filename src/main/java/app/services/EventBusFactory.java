/*
 * Creates a new TabLayoutRegistry with no arguments on every invoke. Nothing is cached inside the
 * factory itself.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.screens.TabLayoutRegistry;

final class EventBusFactory extends Lambda implements Function0 {
    public static final EventBusFactory INSTANCE = new EventBusFactory();

    EventBusFactory() {
        super(0);
    }

    @Override
    public final TabLayoutRegistry invoke() {
        return new TabLayoutRegistry();
    }

}
