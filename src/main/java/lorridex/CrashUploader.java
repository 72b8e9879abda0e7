/*
 * Contract for starting a crash upload and handing back its pending result as a Future.
 */
package lorridex;

import java.util.concurrent.Future;

import crashreport.CrashReport;

/**
 * Uploads a crash
 */
public interface CrashUploader {
    Future upload2(CrashReport crash);
}
