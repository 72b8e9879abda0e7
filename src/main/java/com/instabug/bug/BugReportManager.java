package com.instabug.bug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.instabug.bug.view.reporting.ReportingContainerActivity;

import app.screenshot.ScreenshotArgs;
import app.services.ServiceLocator;
import app.screenshot.ScreenshotRequests;

import feedback.data.ReportDaoImpl;
import feedback.data.ReportRepository;
import feedback.model.Report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import network.model.ReportStep;

import screenshot.ProvidedScreenshotCapturer;
import screenshot.ScreenshotRequestListener;

import util.Logger;

/**
 * The report being written: started over the app's current screen, with that screen's screenshot
 * attached, and sent from the reporting screen. Sending stores the report and uploads it; the
 * reports that could not be sent go with {@link #sendPendingReports(Context)}.
 */
public final class BugReportManager {
    /** The screenshot request's type for the report's first screenshot (app.screenshot.CaptureStrategy). */
    private static final int SCREENSHOT_INITIAL = 1;

    /**
     * Made on first use by getInstance and never cleared here, so it lives as long as the process.
     */
    private static BugReportManager instance;

    private final ReportRepository repository = new ReportRepository();
    /**
     * This is the application context, so the singleton keeps no activity alive. It is set by
     * init, which every start call and sendPendingReports run first; submit relies on one of them
     * having run.
     */
    private Context appContext;
    /**
     * Only one report is current. Starting another replaces it, and submit clears it only when it
     * is this one.
     */
    private Report currentReport;

    private BugReportManager() {
    }

    /**
     * Synchronized so that threads calling at the same time still share a single instance.
     */
    public static synchronized BugReportManager getInstance() {
        if (instance == null) {
            instance = new BugReportManager();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Report getCurrentReport() {
        return currentReport;
    }

    public void setCurrentReport(Report report) {
        currentReport = report;
    }

    /**
     * Starts a report of this type ("feedback", "bug") over the activity: its screen's screenshot
     * (taken by the SDK's screenshot requests, before the form covers the screen) becomes the
     * report's attachment, the screens visited until now its steps (each with the screenshot the
     * repro-steps pipeline took of it), and the reporting screen opens.
     */
    public void startReport(Activity activity, String type) {
        init(activity);
        Report report = new Report(UUID.randomUUID().toString(), type);
        // The steps must be in the report before keepStepScreenshots walks them.
        report.getSteps().addAll(ServiceLocator.getPipeline().takeSteps());
        keepStepScreenshots(activity, report);
        // Set before the screenshot is requested, so the report is already current when a callback
        // opens the form.
        currentReport = report;
        // The callbacks hold this report, not currentReport, so a report started meanwhile doesn't
        // receive this screenshot.
        ProvidedScreenshotCapturer.INSTANCE.handleRequest(ScreenshotRequests.create(new ScreenshotArgs(SCREENSHOT_INITIAL, activity, new ScreenshotRequestListener.ScreenshotCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                File screenshot = saveScreenshot(activity, report, bitmap);
                if (screenshot != null) {
                    // Index 0 puts the screen's screenshot ahead of the step screenshots that
                    // keepStepScreenshots already appended.
                    report.getAttachments().add(0, screenshot.getAbsolutePath());
                }
                openForm(activity, type);
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("Couldn't take the report's screenshot", error, "IBG-BR");
                // A failed screenshot doesn't stop the report; the form opens without it.
                openForm(activity, type);
            }
        })));
    }

    /**
     * Starts a report of this type from the SDK's prompt, with the screenshot taken for the prompt
     * (a copy of it becomes the report's attachment; none when there is no screenshot) and the
     * screens visited until now as its steps, as above, and opens its form.
     */
    public void startReport(Activity activity, String type, Uri screenshot) {
        init(activity);
        Report report = new Report(UUID.randomUUID().toString(), type);
        report.getSteps().addAll(ServiceLocator.getPipeline().takeSteps());
        keepStepScreenshots(activity, report);
        currentReport = report;
        // With no screenshot from the prompt the report has no screenshot attachment, only its
        // steps' screenshots.
        if (screenshot != null) {
            File file = new File(ReportDaoImpl.attachmentsDirectory(activity, report.getId()), "screenshot.png");
            // Any failure to create the directory shows up as an IOException from the
            // FileOutputStream, which is caught below.
            file.getParentFile().mkdirs();
            try (InputStream in = activity.getContentResolver().openInputStream(screenshot);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Attached only once the whole copy has succeeded. After a failure a partial file
                // may remain, but it isn't attached.
                report.getAttachments().add(0, file.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Logger.error("Couldn't attach the prompt's screenshot", e, "IBG-BR");
            }
        }
        openForm(activity, type);
    }

    private static void openForm(Activity activity, String type) {
        // The form is started on the UI thread whatever thread calls this, including the
        // screenshot callbacks.
        activity.runOnUiThread(() -> activity.startActivity(ReportingContainerActivity.getIntent(activity, type)));
    }

    private File saveScreenshot(Activity activity, Report report, Bitmap bitmap) {
        File directory = ReportDaoImpl.attachmentsDirectory(activity, report.getId());
        // The same name as the prompt's copy. There is one screen screenshot per report, since the
        // directory is the report's own.
        File file = new File(directory, "screenshot.png");
        directory.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.error("Couldn't save the report's screenshot", e, "IBG-BR");
            return null;
        }
    }

    /** The steps' screenshots go with the report's files; each step names its own. */
    private static void keepStepScreenshots(Activity activity, Report report) {
        File directory = ReportDaoImpl.attachmentsDirectory(activity, report.getId());
        for (ReportStep step : report.getSteps()) {
            if (step.getScreenshot() == null) {
                continue;
            }
            File source = new File(step.getScreenshot());
            // The "step-" prefix keeps a copy apart from screenshot.png in the same directory. For
            // example, /cache/steps/42.png becomes step-42.png. Two sources with the same file
            // name overwrite each other.
            File copy = new File(directory, "step-" + source.getName());
            directory.mkdirs();
            try {
                Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The step keeps only the file name, relative to the report's directory.
                step.setScreenshot(copy.getName());
                report.getAttachments().add(copy.getAbsolutePath());
            } catch (IOException e) {
                Logger.error("Couldn't keep the screenshot of " + step.getName(), e, "IBG-BR");
                // Cleared so that no step names a screenshot that wasn't copied.
                step.setScreenshot(null);
            }
        }
    }

    /** Stores the report and uploads it; the screen's report is done. */
    public void submit(Report report) {
        repository.submit(appContext, report);
        // Compared by identity: submitting any other report leaves the current one in place.
        if (report == currentReport) {
            currentReport = null;
        }
    }

    /** Uploads the stored reports that could not be sent before (called when the SDK starts). */
    public void sendPendingReports(Context context) {
        // Runs when the SDK starts, before any report has set the context.
        init(context);
        repository.sendPendingReports(appContext);
    }
}
