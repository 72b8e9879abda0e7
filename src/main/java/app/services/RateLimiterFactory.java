/*
 * Builds a RateLimiter from three parts: the request dispatcher, a resource resolver looked up
 * through ServiceLocator's static accessor, and a Timestamp made from 1000L.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.config2.Timestamp;

import ratelimit.RateLimiter;

import repro.ReproSessionListener;

import resources.ResourceResolver;

final class RateLimiterFactory extends Lambda implements Function0 {

    public static final RateLimiterFactory INSTANCE = new RateLimiterFactory();

    RateLimiterFactory() {
        super(0);
    }

    @Override
    public final RateLimiter invoke() {
        // The dispatcher is fetched first, so the RequestWorker and its steps executor exist
        // before the resolver is asked for.
        ReproSessionListener reproSessionListener = ServiceLocator.getRequestDispatcher();
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ResourceResolver resourceResolver = ServiceLocator.resolveResourceProvider(serviceLocator);
        Timestamp timestamp = new Timestamp(1000L);
        RateLimiter rateLimiter = new RateLimiter(reproSessionListener, resourceResolver, timestamp);
        return rateLimiter;
    }
}
