package userconsent;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import com.instabug.bug.BugReportManager;
import com.instabug.bug.R;
import com.instabug.bug.userConsent.ConsentItem;
import com.instabug.bug.userConsent.UserConsentsManager;

import app.logs.Attachment;

import feedback.model.Report;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

import settings.FeatureSettings;

import ui.base.BasePresenter;

/**
 * Presenter of a reporting screen (bug, feedback, question, frustrating experience): it fills the
 * screen with its title, hint, the report's attachments and the consents asked for, and on send
 * checks the message and the mandatory consents before the report goes to the store and the
 * server.
 */
public abstract class BugReportPresenterBase extends BasePresenter implements ConsentPresenter {
    private final UserConsentsManager userConsentState;
    private final List<ConsentItem> consents;
    private final Report report;
    private boolean sending;

    public BugReportPresenterBase(ConsentView view, UserConsentsManager userConsentState) {
        super(view);
        this.userConsentState = userConsentState;
        // The consents are read once, at creation.
        this.consents = userConsentState.getConsents();
        Report current = BugReportManager.getInstance().getCurrentReport();
        // With no current report, a new one gets a random UUID and getReportType(). That call runs
        // inside this constructor, before subclass fields are set.
        this.report = current != null ? current : new Report(UUID.randomUUID().toString(), getReportType());
    }

    /** The report type the server files the report under. */
    protected abstract String getReportType();

    /** The text shown in the empty message field. */
    public abstract String getCommentHint();

    /** Whether the screen shows the report's attachments. */
    public boolean isAttachmentAllowed() {
        return true;
    }

    /** Whether the screen asks for consents (the consents list shows). */
    @Override
    public boolean hasPendingConsent() {
        // Decided by the consents in FeatureSettings, not by the list this presenter holds.
        return !FeatureSettings.getInstance().getUserConsents().isEmpty();
    }

    private ConsentView view() {
        // Null once the view is gone; every caller checks for it.
        return viewRef == null ? null : (ConsentView) viewRef.get();
    }

    @Override
    public void onCreateView() {
        ConsentView view = view();
        if (view == null) {
            return;
        }
        view.showTitle(getTitle());
        view.showDescription(new SpannableString(getCommentHint()));
        if (isAttachmentAllowed()) {
            for (String path : report.getAttachments()) {
                File file = new File(path);
                // Every attachment is shown as an image, whatever the file is.
                view.showAttachment(new Attachment(file.getName(), Attachment.AttachmentType.IMAGE, path, file));
            }
        }
        if (hasPendingConsent()) {
            view.showItems(consents);
        } else {
            view.showEmpty();
        }
    }

    /** True when every mandatory consent is checked, so the report may be sent. */
    @Override
    public boolean isEnabled() {
        for (ConsentItem consent : consents) {
            if (consent.isMandatory() && !consent.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /** Sends the report: a message is needed and every mandatory consent must be checked. */
    @Override
    public void onFinish() {
        ConsentView view = view();
        // sending blocks a second send, such as a double tap.
        if (view == null || sending) {
            return;
        }
        String message = view.getMessage();
        // The message is checked before the consents, so a blank message reports its own error
        // first.
        if (message == null || message.trim().isEmpty()) {
            view.showError(view.getStringById(R.string.instabug_err_invalid_comment));
            return;
        }
        if (!isEnabled()) {
            view.showError(view.getStringById(R.string.instabug_err_consent_required));
            return;
        }
        sending = true;
        report.setMessage(message.trim());
        // Only checked consents go in, as a JSON array of their keys, e.g. ["terms"].
        JSONArray given = new JSONArray();
        for (ConsentItem consent : consents) {
            if (consent.isChecked()) {
                given.put(consent.getKey());
            }
        }
        report.setConsents(given.toString());
        view.setProgressVisible(true);
        BugReportManager.getInstance().init(view.getContext());
        BugReportManager.getInstance().submit(report);
        // The screen closes right after submit; sending stays true, so onBack keeps the current
        // report.
        view.finish();
    }

    @Override
    public void removeAttachment(Attachment attachment) {
        // Removes by path, changing the report's list in place.
        report.getAttachments().remove(attachment.getPath());
    }

    @Override
    public boolean showAttachment(Attachment attachment) {
        ConsentView view = view();
        if (view == null || !isAttachmentAllowed()) {
            return false;
        }
        // A path already attached isn't added again, but it is still shown.
        if (!report.getAttachments().contains(attachment.getPath())) {
            report.getAttachments().add(attachment.getPath());
        }
        view.showAttachment(attachment);
        return true;
    }

    /** The header the screen falls back to for its title. */
    @Override
    public String getUrl() {
        ConsentView view = view();
        // An empty string, not null, when there is no view.
        return view == null ? "" : view.getUrl();
    }

    @Override
    public void showLink(String title, String url) {
        ConsentView view = view();
        if (view != null) {
            view.showLink(new SpannableString(title), url);
        }
    }

    /** Leaving the screen drops the report that was being written. */
    @Override
    public void onBack() {
        // Once a send has started, the current report is kept.
        if (!sending) {
            BugReportManager.getInstance().setCurrentReport(null);
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
        ConsentView view = view();
        if (view != null) {
            // The field's text may be null; onRestoreState skips a null.
            bundle.putString("bug_message", view.getMessage());
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        if (bundle != null && bundle.getString("bug_message") != null) {
            // The restored message goes into the report, not back into the field.
            report.setMessage(bundle.getString("bug_message"));
        }
    }

    @Override
    public boolean isLoading() {
        return sending;
    }

    @Override
    public boolean isVisible() {
        return view() != null;
    }

    @Override
    public void showMessage(String message) {
        ConsentView view = view();
        if (view != null) {
            view.showError(message);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        ConsentView view = view();
        if (view != null) {
            view.showTitle(subtitle);
        }
    }

    @Override
    public void onRefresh() {
        ConsentView view = view();
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Only onDestroy detaches the view; the other lifecycle calls do nothing.
        detachView();
    }
}
