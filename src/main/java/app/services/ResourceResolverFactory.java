/*
 * Creates a new ResourceResolverImpl with no arguments on every invoke. It needs nothing from
 * ServiceLocator, so invoking it builds no other component.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import resources.ResourceResolverImpl;

final class ResourceResolverFactory extends Lambda implements Function0 {
    public static final ResourceResolverFactory INSTANCE = new ResourceResolverFactory();

    ResourceResolverFactory() {
        super(0);
    }

    @Override
    public final ResourceResolverImpl invoke() {
        return new ResourceResolverImpl();
    }

}
