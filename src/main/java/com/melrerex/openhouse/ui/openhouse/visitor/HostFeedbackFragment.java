/*
 * Shows a visitor's review text and lets the host edit and save it, unless the detail is marked
 * readonly. The visitor detail comes in the arguments, is read in onCreate and is used when the
 * view is bound. Saving sends the new text with the visitor's other answers, reports the text to
 * the target fragment if one is set, and pops back.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * The host's review of a visitor, edited and saved. When the visitor is read-only for the user
 * (the owner while another agent hosts) the review is only shown.
 */
public class HostFeedbackFragment extends BaseFragment {

    /**
     * Assigned in onViewBound and read by saveReview.
     */
    private EditText reviewInput;

    private VisitorDetailResponse detail;
    private boolean isClaimed;

    /**
     * Build through this so the detail and the flag go into the arguments, which onCreate reads
     * and which outlive recreation.
     */
    public static HostFeedbackFragment newInstance(VisitorDetailResponse detail, boolean isClaimed) {
        Bundle args = new Bundle();
        args.putParcelable("VISITOR_DETAIL", detail);
        args.putBoolean("IS_CLAIMED", isClaimed);
        HostFeedbackFragment fragment = new HostFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before onViewBound uses the detail.
        detail = getArguments().getParcelable("VISITOR_DETAIL");
        isClaimed = getArguments().getBoolean("IS_CLAIMED");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host_feedback, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        reviewInput = view.findViewById(R.id.review_input);
        Button save = view.findViewById(R.id.save);
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        reviewInput.setText(detail.review);
        // A readonly detail gets a disabled input and no save button; saveReview also checks
        // readonly itself.
        reviewInput.setEnabled(!detail.readonly);
        save.setVisibility(detail.readonly ? View.GONE : View.VISIBLE);
        save.setOnClickListener(v -> saveReview());
        reviewInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveReview();
                return true;
            }
            return false;
        });
    }

    private void saveReview() {
        // Holds the readonly rule for every way in, the save button and the keyboard's done action
        // alike.
        if (detail.readonly) {
            return;
        }
        Utils.hideKeyboard(reviewInput);
        // Read once, so the same text is sent and then stored. Null or empty answers go out as
        // "0", and a null voice note as an empty string: a loanPreApproved of null is sent as "0",
        // and one of "1" as "1".
        String review = reviewInput.getText().toString();
        // The voice note and the buyer's answers are sent back as they are, so only the text changes.
        DataManager.getInstance()
                .updateVisitorFeedback(detail.id, review, StringUtils.defaultString(detail.audio),
                        StringUtils.defaultIfEmpty(detail.loanPreApproved, "0"),
                        StringUtils.defaultIfEmpty(detail.buyingPlans, "0"),
                        StringUtils.defaultIfEmpty(detail.workWithAgent, "0"))
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // Keeps the detail held here in step with what the server accepted.
                    detail.review = review;
                    // Only a caller that set a target fragment gets the new text, with RESULT_OK
                    // and the "REVIEW" extra. On error only handleNetworkError runs, so the typed
                    // text stays for another try.
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                                new Intent().putExtra("REVIEW", review));
                    }
                    Toast.makeText(getContext(), R.string.review_submitted, Toast.LENGTH_SHORT).show();
                    // Pops after the toast, returning to the fragment below.
                    getFragmentManager().popBackStack();
                }, Utils::handleNetworkError);
    }
}
