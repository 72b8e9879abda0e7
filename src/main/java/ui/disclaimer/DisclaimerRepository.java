/*
 * Builds the ordered rows of label and value that the disclaimer screen shows, reading every value
 * from the app, the device and the current report at the time of the call.
 */
package ui.disclaimer;

import android.content.Context;
import android.os.Build;

import app.config2.AppInfoUtils;

import com.instabug.bug.BugReportManager;
import com.instabug.bug.R;
import com.instabug.library.SdkAppContext;

import feedback.model.Report;

import java.util.ArrayList;
import java.util.Locale;

/**
 * What a report carries besides the user's message, as the disclaimer screen lists it: the app
 * and device it comes from and the files attached to it.
 */
final class DisclaimerRepository {
    private DisclaimerRepository() {
    }

    static ArrayList getDisclaimers() {
        Context context = SdkAppContext.getApplicationContext();
        ArrayList<DisclaimerItem> disclaimers = new ArrayList<>();
        // Labels come from string resources, so they follow the app's language; the values are not
        // translated.
        disclaimers.add(new DisclaimerItem(context.getString(R.string.ibg_disclaimer_app_version), AppInfoUtils.getAppVersion(context)));
        // The manufacturer and the model joined by a single space.
        disclaimers.add(new DisclaimerItem(context.getString(R.string.ibg_disclaimer_device), Build.MANUFACTURER + " " + Build.MODEL));
        disclaimers.add(new DisclaimerItem(context.getString(R.string.ibg_disclaimer_os), "Android " + Build.VERSION.RELEASE));
        // Written in Locale's toString form, such as "en_US".
        disclaimers.add(new DisclaimerItem(context.getString(R.string.ibg_disclaimer_locale), Locale.getDefault().toString()));
        Report report = BugReportManager.getInstance().getCurrentReport();
        // The attachments row appears only when a current report has at least one attachment, and
        // it is the only clickable row.
        if (report != null && !report.getAttachments().isEmpty()) {
            disclaimers.add(new DisclaimerItem(context.getString(R.string.ibg_disclaimer_attachments),
                    context.getString(R.string.ibg_disclaimer_attachments_details, report.getAttachments().size())).setClickable(true));
        }
        return disclaimers;
    }
}
