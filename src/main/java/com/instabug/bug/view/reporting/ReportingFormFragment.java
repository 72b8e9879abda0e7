/*
 * Binds the shared report layout's views, then hands control to the subclass's ConsentPresenter,
 * which drives the form back through the ConsentView methods: title, hint, error, screenshot,
 * consent list and link. Lifecycle calls are forwarded to the presenter: state save and restore,
 * create-view, destroy and back. The send button's enabled state follows the presenter's isEnabled
 * after each consent tick and is turned off while loading. Closing, dismissing and finishing all
 * end the hosting activity.
 */
package com.instabug.bug.view.reporting;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;

import app.logs.Attachment;

import java.util.List;

import ui.base.ToolbarFragment;
import userconsent.BugReportPresenterBase;
import userconsent.ConsentAdapter;
import userconsent.ConsentPresenter;
import userconsent.ConsentView;

import visualsteps.VisualUserStepsStore;

/**
 * The reporting screen's form, shared by the bug, feedback, question and frustrating experience
 * screens: the message field, the report's screenshot, the consents asked for, the link to the
 * visited screens when they carry screenshots and a send button
 * (the toolbar's right button) and close button (its left button). The subclass gives its
 * presenter, header, hint and the buttons' descriptions.
 */
public abstract class ReportingFormFragment extends ToolbarFragment implements ConsentView {
    protected ConsentPresenter consentPresenter;
    protected EditText messageView;
    protected TextView errorView;
    /** The attachments row (the screenshot). */
    protected View attachmentsRow;
    protected ImageView screenshotView;
    protected RecyclerView consentList;
    protected TextView linkView;
    private ConsentAdapter consentAdapter;

    /** Creates this screen's presenter. */
    protected abstract ConsentPresenter createPresenter();

    /** Description of the send button. */
    protected abstract int getSendButtonDescription();

    /** Description of the close button. */
    protected abstract int getCloseButtonDescription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited presenter field is pointed at the same object, so the base class's own
        // calls reach this screen's presenter.
        consentPresenter = createPresenter();
        presenter = consentPresenter;
        // A saved bundle exists only when the fragment is recreated; on a fresh form nothing is
        // restored.
        if (savedInstanceState != null) {
            consentPresenter.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ibg_bug_lyt_reporting;
    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        messageView = (EditText) findViewSafe(R.id.instabug_edit_text_message);
        errorView = (TextView) findViewSafe(R.id.instabug_text_view_error);
        attachmentsRow = findViewSafe(R.id.instabug_attachments);
        screenshotView = (ImageView) findViewSafe(R.id.instabug_img_screenshot);
        consentList = (RecyclerView) findViewSafe(R.id.instabug_consent_list);
        linkView = (TextView) findViewSafe(R.id.instabug_text_view_disclaimer);
        // rightButton and leftButton come from the base toolbar; only their accessibility
        // descriptions differ per subclass.
        rightButton.setContentDescription(getString(getSendButtonDescription()));
        leftButton.setContentDescription(getString(getCloseButtonDescription()));
        // A caller can prefill the message through the "bug_message" argument; without arguments
        // the field keeps its default.
        String message = getArguments() == null ? null : getArguments().getString("bug_message");
        if (message != null) {
            messageView.setText(message);
        }
        // Stays hidden until the presenter calls showAttachment with the screenshot.
        attachmentsRow.setVisibility(View.GONE);
        linkView.setText(R.string.ib_str_report_data);
        linkView.setVisibility(View.VISIBLE);
        linkView.setOnClickListener(link -> {
            // Outside ReportingContainerActivity the link does nothing on click.
            if (getActivity() instanceof ReportingContainerActivity) {
                ((ReportingContainerActivity) getActivity()).showDisclaimers();
            }
        });
        View reproSteps = findViewSafe(R.id.instabug_text_view_repro_steps);
        // The visited-screens link appears only when VisualUserStepsStore holds steps; otherwise
        // it keeps the layout's visibility and has no click handler.
        if (!VisualUserStepsStore.getSteps().isEmpty()) {
            reproSteps.setVisibility(View.VISIBLE);
            reproSteps.setOnClickListener(link -> ((ReportingContainerActivity) getActivity()).showReproSteps());
        }
        // Called last, after every view above is bound, since the presenter answers through show
        // methods that write to those views.
        consentPresenter.onCreateView();
    }

    @Override
    protected String getTitle() {
        return consentPresenter.getTitle();
    }

    /** The send button. */
    @Override
    protected void onRightButtonAction() {
        consentPresenter.onFinish();
    }

    @Override
    protected void onCloseClicked() {
        // The presenter hears of the close before the base class handles it.
        consentPresenter.onBack();
        super.onCloseClicked();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        consentPresenter.onSaveState(outState);
    }

    @Override
    public void onDestroy() {
        consentPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getStringById(int id) {
        return getString(id);
    }

    @Override
    public String getMessage() {
        // Before the views are bound, the message reads as empty rather than failing.
        return messageView == null ? "" : messageView.getText().toString();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showDescription(Spanned hint) {
        messageView.setHint(hint);
    }

    @Override
    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAttachment(Attachment attachment) {
        // The file is decoded at full size on the calling thread; if decoding fails, the image is
        // cleared but the row still shows.
        screenshotView.setImageBitmap(BitmapFactory.decodeFile(attachment.getPath()));
        attachmentsRow.setVisibility(View.VISIBLE);
    }

    /** Shows the consents asked for; ticking a mandatory one updates the send button. */
    @Override
    public void showItems(List items) {
        // The adapter gets refresh as its callback, so every tick re-evaluates the send button.
        consentAdapter = new ConsentAdapter(items, this::refresh, null);
        consentList.setLayoutManager(new LinearLayoutManager(getContext()));
        consentList.setAdapter(consentAdapter);
        consentList.setVisibility(View.VISIBLE);
        // Runs once right away so the button matches the consents' initial checks as the presenter
        // judges them.
        refresh();
    }

    @Override
    public void showSelected(List list) {
        showItems(list);
    }

    /** The send button is enabled while the presenter lets the report go (mandatory consents). */
    @Override
    public void refresh() {
        rightButton.setEnabled(consentPresenter.isEnabled());
    }

    @Override
    public void showEmpty() {
        consentList.setVisibility(View.GONE);
    }

    @Override
    public void hideEmpty() {
        consentList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLink(Spanned text, String link) {
        linkView.setText(text);
        linkView.setContentDescription(link);
        linkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        setProgressVisible(true);
    }

    @Override
    public void hideLoading() {
        setProgressVisible(false);
    }

    /** While the report is being sent the send button can't be pressed again. */
    @Override
    public void setProgressVisible(boolean visible) {
        // Hiding the progress enables the button directly, without consulting
        // consentPresenter.isEnabled.
        rightButton.setEnabled(!visible);
    }

    @Override
    public void clearState() {
        // Empties the message and hides the error; the screenshot and consents stay as shown.
        messageView.setText("");
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // A detached fragment has no activity, so nothing is finished then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onBack() {
        // Routes through onCloseClicked, so the presenter's onBack runs just as it does for the
        // close button.
        onCloseClicked();
    }
}
