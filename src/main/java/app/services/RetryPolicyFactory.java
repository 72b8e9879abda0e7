/*
 * Creates a new RetryPolicy through its no-argument constructor on every invoke, drawing nothing
 * from ServiceLocator.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retry.RetryPolicy;

final class RetryPolicyFactory extends Lambda implements Function0 {
    public static final RetryPolicyFactory INSTANCE = new RetryPolicyFactory();

    RetryPolicyFactory() {
        super(0);
    }

    @Override
    public final RetryPolicy invoke() {
        return new RetryPolicy();
    }
}
