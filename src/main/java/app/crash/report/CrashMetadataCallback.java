package app.crash.report;

import app.metadata.CrashMetadata;

/** Told of each crash the server has taken, with its metadata. */
public interface CrashMetadataCallback {
    void onMetadata(CrashMetadata metadata);
}
