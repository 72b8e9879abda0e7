package com.instabug.library.norlavo.monitoring;

/**
 * This exception is thrown whenever the provided file doesn't exist
 *
 * @param fileName the file that doesn't exist
 *
 */
public final class MonitoringFileMissingException extends Exception {

    public MonitoringFileMissingException(String fileName) {
        // The message is the name followed by " Doesn't exist.", so a null name yields "null
        // Doesn't exist.".
        super(fileName + " Doesn't exist.");
    }
}
