/*
 * Wraps SnapshotCaptor.getSnapshot as a two-argument function so persistSnapshot can call it with
 * a Context and the saved state; invoke casts the first argument and forwards both to the captor
 * held as receiver.
 */
package app.termination;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * Function reference to [SnapshotCaptor.getSnapshot], handed to [SnapshotCaptor.persistSnapshot].
 */
final class SnapshotGetter extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    SnapshotGetter(Object receiver) {
        super(2, receiver, SnapshotCaptor.class, "getSnapshot", "getSnapshot(Landroid/content/Context;Ljava/lang/Object;)Lcom/instabug/terminations/TerminationSnapshot;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        return getSnapshot((Context) obj, obj2);
    }

    public final TerminationSnapshot getSnapshot(Context context, Object existingSessionState) {
        // A null context fails here, under the name p0, before the captor is reached.
        Intrinsics.checkNotNullParameter(context, "p0");
        return ((SnapshotCaptor) this.receiver).getSnapshot(context, existingSessionState);
    }
}
