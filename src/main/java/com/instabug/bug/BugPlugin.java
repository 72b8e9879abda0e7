package com.instabug.bug;

import android.app.Activity;
import android.content.Context;

import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InstabugInvocationMode;

import app.reportcategories.ReportCategoriesManager;
import app.screens.ActivityTracker;

import java.util.ArrayList;

/**
 * The bug-reporting feature: opens the SDK's reporting screen on the app's current screen when the
 * app invokes the SDK, and offers its forms in the SDK's prompt.
 */
public class BugPlugin extends Plugin {

    /** The reports that could not be sent before go now, and the report categories are refreshed. */
    @Override
    public void start(Context context) {
        // Both steps run on every start.
        BugReportManager.getInstance().sendPendingReports(context);
        ReportCategoriesManager.getInstance().start();
    }

    /**
     * Opens the form of the mode over the shown screen, with that screen's screenshot attached;
     * with no screen shown there is nothing to open it over.
     */
    public void invoke(InstabugInvocationMode mode) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        BugReportManager.getInstance().startReport(activity, "feedback");
    }

    /**
     * The prompt's options: report a bug, suggest an improvement, ask a question; each opens its
     * form, the first two with the screenshot taken for the prompt.
     */
    @Override
    public ArrayList<PluginPromptOption> getPromptOptions() {
        ArrayList<PluginPromptOption> options = new ArrayList<>();
        // The id is what the prompt matches a picked option by (InstabugDialogActivity.pick). The
        // order is its place in the list, so ids need not run consecutively: 0, 1, 3 here.
        options.add(option(0, 0, R.string.IBGPromptOptionsReportBug, R.string.ib_bug_report_bug_description, "bug"));
        options.add(option(1, 1, R.string.instabug_str_feedback_header, R.string.ib_bug_report_feedback_description, "feedback"));
        options.add(option(3, 2, R.string.IBGAskQuestionHeader, R.string.ib_bug_report_question_description, "ask a question"));
        return options;
    }

    /**
     * The report type must be a string ReportingContainerActivity.createForm checks ("bug", "ask a
     * question"). Any other type opens the feedback form.
     */
    private PluginPromptOption option(int id, int order, int title, int description, String reportType) {
        return new PluginPromptOption(id, order, 0, getAppContext().getString(title), getAppContext().getString(description),
                // A question carries no attachments (app.bugreport.AskQuestionReport).
                (prompt, screenshotUri) -> BugReportManager.getInstance().startReport(prompt, reportType,
                        "ask a question".equals(reportType) ? null : screenshotUri));
    }
}
