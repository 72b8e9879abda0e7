package com.instabug.crash;

import app.crash6.CrashDbHelper;
import app.config2.InstabugLog;

import crashreport.CrashReport;

import java.io.File;
import java.util.concurrent.Future;

import lorridex.CrashUploader;
import lorridex.LorriDexManager;

import providers.ServiceProvider;

/**
 * The full crash reports kept on the device (crashes_table): one the SDK's server doesn't have yet
 * is sent (the crash uploader, LorriDexWorker); once it has it, the report's files follow, and then
 * its row and its files are deleted.
 */
final class StoredCrashes {
    private StoredCrashes() {
    }

    /**
     * Runs on the crashes-sync executor; one failure ends the rest of the pass and is logged.
     */
    static void send() {
        try {
            CrashUploader uploader = ServiceProvider.createCrashUploader();
            for (CrashReport crash : CrashDbHelper.retrieve()) {
                if (crash.getState() == CrashReport.State.READY_TO_BE_SENT && uploader != null) {
                    // get() blocks this thread until the upload finishes, so reports go one at a
                    // time; the Runnable it yields, if any, runs next.
                    Runnable then = (Runnable) ((Future) uploader.upload2(crash)).get();
                    if (then != null) {
                        then.run();
                    }
                }
                // The state is read again here, so a change the upload step made to the report is
                // seen in the same pass.
                if (crash.getState() == CrashReport.State.LOGS_READY_TO_BE_UPLOADED && LorriDexManager.getInstance().sendAttachments(crash)) {
                    // The row goes only once sendAttachments returns true; until then the report
                    // stays for a later pass.
                    CrashDbHelper.delete(crash.getId());
                    for (android.net.Uri file : crash.getAttachments()) {
                        new File(file.getPath()).delete();
                    }
                }
            }
        } catch (Exception e) {
            InstabugLog.error("IBG-CR", "Couldn't send the crashes kept", e);
        }
    }
}
