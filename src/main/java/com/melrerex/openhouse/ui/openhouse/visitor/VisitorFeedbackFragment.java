/*
 * Shows one visitor's written review and lets the user send feedback about that visitor by SMS or
 * email. newInstance stores the visitor in the arguments under VISITOR_DETAIL, and onViewCreated
 * reads it back. Depending on the review, it shows the review text or reveals the empty-state
 * view. The two send buttons go through onClick to sendFeedback, which passes the visitor's id and
 * shows a toast only when the request succeeds.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;

public class VisitorFeedbackFragment extends BaseFragment {
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.feedback)
  TextView feedback;

  /**
   * Set in onViewCreated from the arguments and read later by sendFeedback for the visitor id.
   */
  private VisitorDetailResponse visitorDetail;

  /**
   * Build the fragment through this method so the visitor rides in the argument bundle, which the
   * platform restores when it recreates the fragment.
   */
  public static VisitorFeedbackFragment newInstance(VisitorDetailResponse visitor) {
    Bundle args = new Bundle();
    args.putParcelable("VISITOR_DETAIL", visitor);
    VisitorFeedbackFragment fragment = new VisitorFeedbackFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_visitor_feedback, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    toolbar.setNavigationIcon(R.drawable.iconback_button_white);
    // The back arrow pops this fragment off the back stack, returning to whatever screen pushed
    // it.
    toolbar.setNavigationOnClickListener(backView -> getFragmentManager().popBackStack());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AnalyticsTracker.trackScreen("V1a-ohr-VisitorFeedback");
    visitorDetail = getArguments().getParcelable("VISITOR_DETAIL");
    // TextUtils.isEmpty also returns true for null, so the review shows only when it has at least
    // one character. An empty string falls through to the empty state.
    if (visitorDetail.userReview != null && !TextUtils.isEmpty(visitorDetail.userReview)) {
      feedback.setText(visitorDetail.userReview);
      feedback.setVisibility(View.VISIBLE);
      // The empty-state view is looked up through the activity's view hierarchy, not among this
      // fragment's bound views.
      getActivity().findViewById(R.id.feedback_empty).setVisibility(View.GONE);
    } else {
      getActivity().findViewById(R.id.feedback_empty).setVisibility(View.VISIBLE);
    }
  }

  @OnClick({R.id.send_sms, R.id.send_email})
  public void onClick(View view) {
    // Only the two send buttons are handled; any other id does nothing.
    switch (view.getId()) {
      case R.id.send_sms: {
        sendFeedback("sms");
        break;
      }
      case R.id.send_email: {
        sendFeedback("email");
        break;
      }
    }
  }

  /**
   * type is the channel string handed to DataManager. The call runs on the RxSchedulers
   * schedulers, shows a loading dialog while it is pending, and is composed with bindToLifecycle.
   * Errors go to Utils.handleNetworkError.
   */
  private void sendFeedback(String type) {
    DataManager.getInstance().sendFeedback(type, visitorDetail.id)
        .compose(RxSchedulers.applySchedulers())
        .compose(applyLoadingDialogToObservable())
        .compose(bindToLifecycle())
        .subscribe(response -> {
          // Any type other than "sms", ignoring case, gets the email message.
          if (type.equalsIgnoreCase("sms")) {
            Toast.makeText(getContext(), "SMS sent successfully", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getContext(), "Email sent successfully", Toast.LENGTH_SHORT).show();
          }
        }, error -> Utils.handleNetworkError(error));
  }
}
