package feedback.data;

import android.content.Context;

import app.network.KeyValue;
import app.network.MultipartFilePart;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;

import database.DatabaseHelper;

import feedback.model.Report;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import network.model.ReportStep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the reports the user sends in the SDK's store and uploads them to the SDK's server
 * (POST /bugs, with the attached files, the screenshot first and the steps' screenshots, as
 * multipart parts). A report leaves the store once the server has it; one whose upload fails
 * stays, with the failure noted, and goes with the next {@link #sendPendingReports(Context)}
 * (the SDK's start).
 */
public class ReportRepository {
    private final ReportDao reportDao;
    private final NetworkManager networkManager;
    /**
     * Ids whose upload is in flight, so submit and sendPendingReports can't send the same report
     * twice at once.
     */
    private final Set<String> sending = Collections.synchronizedSet(new HashSet<>());

    public ReportRepository() {
        this(new ReportDaoImpl(), new NetworkManager());
    }

    public ReportRepository(ReportDao reportDao, NetworkManager networkManager) {
        this.reportDao = reportDao;
        this.networkManager = networkManager;
    }

    /** Stores the finished report as ready to be sent and uploads it. */
    public void submit(Context context, Report report) {
        DatabaseHelper.getInstance().init(context);
        // Set before the insert, so a report whose upload fails is still found by
        // getPendingReports.
        report.setBugState(Report.BugState.READY_TO_BE_SENT);
        reportDao.insertReport(report);
        upload(context, report);
    }

    /** Uploads every stored report that is ready to be sent; with no database yet none was stored. */
    public void sendPendingReports(Context context) {
        if (!context.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists()) {
            return;
        }
        DatabaseHelper.getInstance().init(context);
        for (Object report : reportDao.getPendingReports(context)) {
            upload(context, (Report) report);
        }
    }

    private void upload(Context context, Report report) {
        // add returns false when the id is already in flight, and the second caller returns
        // without sending.
        if (!sending.add(report.getId())) {
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder().endpoint("/bugs").method("POST")
                .addParameter(new KeyValue("id", report.getId()))
                .addParameter(new KeyValue("type", report.getType()))
                .addParameter(new KeyValue("message", report.getMessage()));
        if (report.getConsents() != null) {
            builder.addParameter(new KeyValue("consents", report.getConsents()));
        }
        if (!report.getSteps().isEmpty()) {
            builder.addParameter(new KeyValue("steps", stepsJson(report)));
        }
        if (report.getAttachments().isEmpty()) {
            builder.type(1);
        } else {
            builder.type(2);
            for (int i = 0; i < report.getAttachments().size(); i++) {
                File file = new File(report.getAttachments().get(i));
                MultipartFilePart part = new MultipartFilePart("file", file.getName(), file.getPath(), "image/png");
                // The first path in the list is sent as fileToUpload and the rest through addFile.
                // Every part is named "file" and typed image/png, whatever its extension.
                if (i == 0) {
                    builder.fileToUpload(part);
                } else {
                    builder.addFile(part);
                }
            }
        }
        NetworkRequest request = builder.build();
        networkManager.doRequest("BUGS", request.getType(), request, new NetworkRequest.RequestCallback() {
            @Override
            public void onSucceeded(Object response) {
                // The row goes first and the id is released last, so a concurrent
                // sendPendingReports can't pick the report up again meanwhile.
                reportDao.deleteReport(report.getId());
                File directory = ReportDaoImpl.attachmentsDirectory(context, report.getId());
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Emptied file by file because File.delete won't remove a non-empty
                        // directory. A subfolder and its contents would stay.
                        file.delete();
                    }
                }
                directory.delete();
                sending.remove(report.getId());
            }

            @Override
            public void onFailed(Object error) {
                // The report keeps READY_TO_BE_SENT, so the next sendPendingReports retries it.
                sending.remove(report.getId());
                // A Throwable is stored by its message, which may be null. Anything else is handed
                // over as it is.
                reportDao.putProperty(report.getId(), error instanceof Throwable ? ((Throwable) error).getMessage() : error);
            }
        });
    }

    /**
     * The visited screens as a JSON array: each one's name, the times it was shown and left, and its
     * screenshot's file among the report's.
     */
    static String stepsJson(Report report) {
        JSONArray steps = new JSONArray();
        try {
            for (ReportStep step : report.getSteps()) {
                // putOpt leaves out a null screenshot, and read turns the missing key back into
                // null.
                steps.put(new JSONObject().put("name", step.getName())
                        .put("start_time", step.getStartTime()).put("end_time", step.getEndTime())
                        .putOpt("screenshot", step.getScreenshot()));
            }
        } catch (JSONException e) {
            // Made unchecked so callers needn't declare JSONException.
            throw new IllegalStateException(e);
        }
        return steps.toString();
    }
}
