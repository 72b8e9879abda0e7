/*
 * Stateless predicate, shared as a singleton, that is true for pairs whose start time is null; the
 * pipeline applies it through filterNot, so those sessions are removed.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Pair;

 final class NoStartTimeFilter extends Lambda implements Function1 {
    public static final NoStartTimeFilter INSTANCE;

    public final Boolean hasNoStartTime(Pair record) {
        return (Long) record.getSecond() == null;
    }

    @Override
    public Object invoke(Object record) {
        return hasNoStartTime((Pair) record);
    }

    static {
        INSTANCE = new NoStartTimeFilter();
    }

    NoStartTimeFilter() {
        super(1);
    }
}
