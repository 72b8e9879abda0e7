package com.instabug.library.norlavo.monitoring;

/**
 * This exception is thrown whenever the provided directory doesn't exist
 *
 * @param directoryName the directory that doesn't exist.
 *
 */
public final class MonitoringDirectoryMissingException extends Exception {

    public MonitoringDirectoryMissingException(String directoryName) {
        // The message is the name followed by " Doesn't exist.", so a null name yields "null
        // Doesn't exist.".
        super(directoryName + " Doesn't exist.");
    }
}
