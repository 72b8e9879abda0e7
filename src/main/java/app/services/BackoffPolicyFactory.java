/*
 * Produces a fresh BackoffPolicy on every invoke, passing the constructor arguments 0, 1 and null
 * exactly as written.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retry.BackoffPolicy;

final class BackoffPolicyFactory extends Lambda implements Function0 {

    public static final BackoffPolicyFactory INSTANCE = new BackoffPolicyFactory();

    BackoffPolicyFactory() {
        super(0);
    }

    @Override
    public final BackoffPolicy invoke() {
        return new BackoffPolicy(0, 1, null);
    }

}
