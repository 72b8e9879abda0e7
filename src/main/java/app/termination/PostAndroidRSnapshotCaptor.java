/*
 * Supplies the Android R and later snapshot for the periodic termination captor. Each capture
 * passes the saved session state to getSnapshot, which builds a PostAndroidRTerminationSnapshot
 * from the current context, while onStart and onShutdown only log.
 */
package app.termination;

import android.content.Context;

import capture.CaptorConfigurations;

import logging.Logger;

/**
 * A [SnapshotCaptor] specialized to Android R+ capturing TerminationIncident
 */
public final class PostAndroidRSnapshotCaptor extends SnapshotCaptor {
    
    public PostAndroidRSnapshotCaptor(CaptorConfigurations configurations) {
        super(configurations);
    }

    @Override
    public PostAndroidRTerminationSnapshot getSnapshot(Context context, Object existingSessionState) {
        PostAndroidRTerminationSnapshot.Creator creator = PostAndroidRTerminationSnapshot.Creator.INSTANCE;
        // Saved state of any other type, or null, counts as no previous snapshot, so the new
        // timeline holds a single entry.
        PostAndroidRTerminationSnapshot existingPostAndroidRS = existingSessionState instanceof PostAndroidRTerminationSnapshot ? 
            (PostAndroidRTerminationSnapshot) existingSessionState : null;
        return creator.create(context, existingPostAndroidRS);
    }

    @Override
    protected  void onStart() {
        Logger.log("Starting termination snapshot captor");
    }

    @Override
    protected void onShutdown() {
        Logger.log("Shutting down termination snapshot captor");
    }
}
