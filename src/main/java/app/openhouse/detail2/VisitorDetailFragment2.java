/*
 * Shows one visitor's detail: a non-empty review as title text, or otherwise a content layout
 * whose two buttons ask the repository to send feedback by SMS or email and then toast a
 * confirmation. The visitor arrives through the arguments that newInstance sets. onViewCreated
 * reads it into visitorDetail, which sendShareMessage needs. The view binding is only usable
 * between onCreateView and onDestroyView. Window insets pad the app bar at the top, and the title
 * and content at the bottom.
 */
package app.openhouse.detail2;

import app.openhouse.util.RxSchedulers;
import app.openhouse.util.OpenHouseUtils;

import app.ui.binding.ButtonPanelBinding;

import base.BaseFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;

public class VisitorDetailFragment2 extends BaseFragment {

    private ButtonPanelBinding binding;
    private VisitorDetailResponse visitorDetail;

    /**
     * Stores the detail in the arguments bundle under "VISITOR_DETAIL", the key onViewCreated
     * reads. Arguments are restored when the system re-creates the fragment, which constructor
     * parameters would not be.
     */
    public static VisitorDetailFragment2 newInstance(VisitorDetailResponse visitorDetail) {
        Bundle args = new Bundle();
        args.putParcelable("VISITOR_DETAIL", visitorDetail);

        VisitorDetailFragment2 fragment = new VisitorDetailFragment2();
        fragment.setArguments(args);

        return fragment;
    }

    private static void reportError(Throwable error) {
        OpenHouseUtils.reportError(error);
    }

    private void onNavigationClick(View v) {
        getNavigator().navigateBack();
    }

    private void onSmsClick(View v) {
        sendShareMessage("sms");
    }

    /**
     * Requests a message for this visitor over the given medium.
     */
    private void sendShareMessage(String medium) {
        // Depends on onViewCreated having set visitorDetail. The three transformers are applied in
        // this order before subscribing. On success the same medium string is passed on to choose
        // the toast text, and on failure the error goes to reportError.
        OpenHouseRepository.getInstance().requestFeedback(medium, visitorDetail.id)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(getLifecycleTransformer())
                .compose(getErrorTransformer())
                .subscribe(response -> showSentConfirmation(medium, response),
                        VisitorDetailFragment2::reportError);
    }

    /**
     * show user a confirmation that which type of message is sent.
     */
    private void showSentConfirmation(String medium, OpenHouseResponse response) {
        // The medium is matched case-insensitively, and anything other than "sms" is reported as
        // email. This class only ever passes "sms" or "email".
        if (medium.equalsIgnoreCase("sms")) {
            Toast.makeText(getContext(), "SMS sent successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Email sent successfully", Toast.LENGTH_SHORT).show();
        }
    }

    private void onEmailClick(View v) {
        sendShareMessage("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to the container here (attachToRoot is false), because the
        // fragment framework attaches the returned root itself.
        binding = ButtonPanelBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy. Any
        // later access to binding would throw until onCreateView runs again.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Each time insets are dispatched, the top system inset becomes the app bar's top padding.
        // The bottom inset is applied to both the title text and the content layout, since either
        // one may be the visible bottom element. The insets are returned as received.
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v);
                Insets systemWindowInsets = windowInsets.f(WindowInsetsCompat.m_2.d());
                binding.appBar.setPadding(
                        0,
                        systemWindowInsets.top,
                        0,
                        0
                );
                binding.titleText.setPadding(
                        0,
                        0,
                        0,
                        systemWindowInsets.bottom
                );
                binding.contentLayout.setPadding(
                        0,
                        0,
                        0,
                        systemWindowInsets.bottom
                );
                return insets;
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey_24dp);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Requires creation through newInstance: without arguments getArguments() is null, and
        // this call throws.
        visitorDetail = getArguments().getParcelable("VISITOR_DETAIL");
        // With a non-empty review, the review text is shown and the content layout is hidden. With
        // a null or empty review, only the content layout is made visible.
        if (visitorDetail.userReview != null && !TextUtils.isEmpty(visitorDetail.userReview)) {
            binding.titleText.setText(visitorDetail.userReview);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
        // The negative button sends by SMS and the positive button by email, both through
        // sendShareMessage.
        binding.negativeButton.setOnClickListener(this::onSmsClick);
        binding.positiveButton.setOnClickListener(this::onEmailClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
