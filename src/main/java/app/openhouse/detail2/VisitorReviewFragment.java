/*
 * Shows a visitor's written review and saves edits to it. newInstance stores the
 * VisitorDetailResponse and a claimed flag as arguments, and x2 reads them back. onViewCreated
 * fills the input with any existing review and disables it when the visitor is claimed. Pressing
 * the keyboard's Done action calls submitReview. Unless the visitor is claimed, submitReview hides
 * the keyboard and sends the text with the stored audio through OpenHouseRepository.updateReview.
 * The result is delivered through the RxSchedulers transformer: success shows a toast and errors
 * go to OpenHouseUtils.reportError.
 */
package app.openhouse.detail2;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.binding.SearchBarBinding2;

import base.BaseFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.openhouse.visitor.VisitorActivity;

public class VisitorReviewFragment extends BaseFragment {
    /**
     * Read from the "VISITOR_DETAIL" argument in x2; its id, audio and review are used by
     * submitReview and onViewCreated.
     */
    private VisitorDetailResponse visitorDetail;

    private SearchBarBinding2 binding;

    /**
     * Defaults to false when the argument is missing.
     */
    private boolean isClaimed;

    private VisitorActivity getVisitorActivity() {
        // The cast assumes the hosting activity is a VisitorActivity and fails otherwise.
        return (VisitorActivity) e1();
    }

    private void onBackClicked(View v) {
        B1().d1();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the Done action submits and returns true to consume the event; other actions return
        // false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitReview();
            handled = true;
        }

        return handled;
    }

    /**
     * The response content is ignored; success only shows a toast.
     */
    private void onReviewSaved(OpenHouseResponse response) {
        Toast.makeText(getContext(), R.string.review_submitted, Toast.LENGTH_SHORT).show();
    }

    public static VisitorReviewFragment newInstance(VisitorDetailResponse visitorDetail, boolean isClaimed) {
        Bundle args = new Bundle();
        args.putParcelable("VISITOR_DETAIL", visitorDetail);
        args.putBoolean("IS_CLAIMED", isClaimed);
        VisitorReviewFragment fragment = new VisitorReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void submitReview() {
        // a claimed visitor's review is read-only
        if (isClaimed) {
            return;
        }

        // The keyboard is hidden before the text is read, so it closes even if the request later
        // fails.
        OpenHouseUtils.hideKeyboard(binding.reviewInput, getVisitorActivity());

        String review = binding.reviewInput.getText().toString();
        // A null audio value is sent as an empty string; otherwise the stored audio is sent again
        // along with the new text.
        String audio = visitorDetail.audio == null ? "" : visitorDetail.audio;

        // The visitor id and fields are passed positionally, and the four fixed arguments after
        // audio are the same on every submission. An error goes to reportError, so a failed save
        // shows no toast.
        OpenHouseRepository.getInstance()
                .updateReview(visitorDetail.id,
                        review,
                        audio,
                        "0",
                        "0",
                        "0",
                        "")
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .compose(bindUntilEvent())
                .subscribe(this::onReviewSaved, OpenHouseUtils::reportError);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SearchBarBinding2.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void E2() {
        binding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Insets systemBarsInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                binding.topContainer.setPadding(0, systemBarsInsets.top, 0, 0);
                // Here the bottom inset pads the review input itself, keeping its text above the
                // lower edge.
                binding.reviewInput.setPadding(0, 0, 0, systemBarsInsets.bottom);
                return insets;
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_back_default);
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // Turning off horizontal scrolling with three max lines lets the text wrap over up to
        // three lines while the editor action listener still receives Done.
        binding.reviewInput.setHorizontallyScrolling(false);
        binding.reviewInput.setMaxLines(3);
        binding.reviewInput.setOnEditorActionListener(this::onEditorAction);
        // The input is filled only when a stored review exists; an empty review leaves the input
        // as inflated.
        if (visitorDetail.review != null && !TextUtils.isEmpty(visitorDetail.review)) {
            binding.reviewInput.setText(visitorDetail.review);
        }

        if (isClaimed) {
            // A disabled input cannot raise the editor action, and submitReview still checks
            // isClaimed on its own.
            binding.reviewInput.setEnabled(false);
        }
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);
        visitorDetail = q1().getParcelable("VISITOR_DETAIL");
        // The keys match those written by newInstance. This must run before onViewCreated, which
        // reads visitorDetail.review.
        isClaimed = q1().getBoolean("IS_CLAIMED", false);
    }
}
