/*
 * Bound function reference used by the pipeline's first map step to turn each old session
 * directory into a directory and start-time pair, by calling the migrator's private
 * toDirAndStartTime through its static bridge.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Pair;

import java.io.File;

 final class ToDirAndStartTimeFunction extends FunctionReferenceImpl implements Function1 {

    ToDirAndStartTimeFunction( Object receiverObject) {
        super(1,receiverObject, BackgroundAnrMigrator.class, "toDirAndStartTime", "toDirAndStartTime(Ljava/io/File;)Lkotlin/Pair;", 0);
    }

    public final Pair toDirAndStartTime( File sessionDir) {
        return BackgroundAnrMigrator.access$toDirAndStartTime((BackgroundAnrMigrator)super.receiver, sessionDir);
    }

    @Override
    public Object invoke(Object sessionDir) {
        return toDirAndStartTime((File) sessionDir);
    }
}
