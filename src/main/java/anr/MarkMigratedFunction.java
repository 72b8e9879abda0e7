/*
 * Bound function reference that lets the session pipeline call the migrator's private
 * markAsMigratedIfNoStartTime on each directory and start-time pair, through the static bridge,
 * returning Unit as onEach expects.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Pair;
import kotlin.Unit;

final class MarkMigratedFunction extends FunctionReferenceImpl implements Function1 {
    MarkMigratedFunction(Object receiverObject) {
        super(1,receiverObject, BackgroundAnrMigrator.class, "markAsMigratedIfNoStartTime", "markAsMigratedIfNoStartTime(Lkotlin/Pair;)V", 0);
    }

    public final void markAsMigratedIfNoStartTime(Pair record) {
        BackgroundAnrMigrator.access$markAsMigratedIfNoStartTime((BackgroundAnrMigrator)super.receiver, record);
    }

    @Override
    public Object invoke(Object record) {
        markAsMigratedIfNoStartTime((Pair) record);
        return Unit.INSTANCE;
    }
}
