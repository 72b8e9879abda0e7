/*
 * Shows the outcome screen for an agent whose request to host was declined. It uses the same
 * layout and data flow as the accepted screen, but with the contact actions hidden. newInstance
 * stores the Member and address as arguments, and onCreate reads them plus the OpenHouse from the
 * host Activity's Intent. onViewCreated fills in the agent, address, date and time, then adds a
 * red status dot. Closing only pops the back stack and sends no result to a target fragment.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.base.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class DeclinedRequestFragment extends BaseFragment {


/**
 * onViewCreated needs its fromdate and todate. It is supplied through the Activity Intent extra
 * "OPENHOUSE".
 */
OpenHouse openHouse;
Member member;
/**
 * Starts as "", but onCreate replaces it with the "ADDRESS" argument.
 */
private String address = "";
OpenHouseDetailResponse openHouseDetail;

@BindView(R.id.toolbar)
Toolbar toolbar;

@BindView(R.id.photo)
RoundedImageView photo;

@BindView(R.id.icon_container)
RelativeLayout iconContainer;

@BindView(R.id.agent_name)
TextView agentName;

@BindView(R.id.tv_description)
TextView tvDescription;

@BindView(R.id.tv_address)
TextView tvAddress;

@BindView(R.id.tv_date)
TextView tvDate;

@BindView(R.id.open_time)
TextView openTime;

@BindView(R.id.tv_call)
TextView tvCall;

@BindView(R.id.tv_text)
TextView tvText;


@BindView(R.id.tv_mail)
TextView tvMail;


@BindView(R.id.tv_tag_name)
TextView tvTagName;

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match the ones newInstance writes.
        member = getArguments().getParcelable("DATA");
        address = getArguments().getString("ADDRESS");
        openHouse = getActivity().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = getActivity().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
        }

@Override
protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invitation_send, container, false);
        }

@Override
protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
        toolbar.setNavigationOnClickListener(v -> {

        // Unlike the accepted screen, no onActivityResult call reaches a target fragment. The
        // screen just leaves the back stack.
        getFragmentManager().popBackStack();
        });
        }

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-invitationsent");
        // A null or empty photourl loads nothing and leaves the placeholder_user image.
        Picasso.with(OpenHouseApplication.getInstance())
        .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
        .centerCrop()
        .fit()
        .placeholder(R.drawable.placeholder_user)
        .into(photo);

        agentName.setText(String.format("%s %s", member.firstname, member.lastname));
        tvAddress.setText(address);
        tvDate.setText(String.format("on %s", AnalyticsTracker.formatDate(openHouse.fromdate)));

        // The time window is the formatted fromdate and todate joined by " - ".
        openTime.setText(String.format("%s - %s", AnalyticsTracker.formatTime(openHouse.fromdate),
        AnalyticsTracker.formatTime(openHouse.todate)));

        // All three contact rows are hidden whatever phone or email the member has, so no click
        // listeners are attached to them.
        tvCall.setVisibility(View.GONE);
        tvText.setVisibility(View.GONE);
        tvMail.setVisibility(View.GONE);

        // Same views as the accepted screen, with wording that identifies the declined outcome.
        tvTagName.setText("You’ve just denied");
        tvDescription.setText("You’ve declined this agents’ request to host\nthe open house at");

        // Transparent status dot drawn over the agent photo
        BadgeView badge = new BadgeView(getActivity(), photo);
        badge.setBadgePosition(4);
        // The red circle drawable tells the declined state apart from the accepted screen's green
        // one. The "0" text stays invisible.
        badge.setBackgroundResource(R.drawable.shape_red_circle_status);
        badge.setText("0");
        badge.setTextColor(getResources().getColor(android.R.color.transparent));
        badge.show();
        }

/**
 * Uses the same argument keys as AcceptedRequestFragment.newInstance. The host Activity must still
 * supply the "OPENHOUSE" extra.
 */
public static Fragment newInstance(Member data, String address) {
        Fragment fragment = new DeclinedRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", data);
        bundle.putString("ADDRESS", address);
        fragment.setArguments(bundle);
        return fragment;
        }
        }
