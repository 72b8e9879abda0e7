/*
 * Shows a confirmation screen for an agent whose request to host was allowed. It displays the
 * agent's photo and name, the open house address, its date and time window, and call, text and
 * mail actions for the agent. newInstance packs the Member and address into fragment arguments.
 * onCreate reads them back, along with the OpenHouse and its detail from the host Activity's
 * Intent, and onViewCreated fills the bound views from those fields. Closing the screen hands the
 * Activity's Intent to the target fragment as RESULT_OK and then pops the back stack.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

public class AcceptedRequestFragment extends BaseFragment {

    /**
     * Comes from the host Activity's Intent extra "OPENHOUSE_DETAIL", not from the fragment
     * arguments.
     */
    OpenHouseDetailResponse openHouseDetail;


    /**
     * Supplies fromdate and todate for the date and time lines. onViewCreated dereferences it, so
     * the Activity Intent must carry an "OPENHOUSE" extra.
     */
    OpenHouse openHouse;
    /**
     * The agent being shown, read from the "DATA" argument. onViewCreated dereferences it, so it
     * must be non-null by then.
     */
    Member member;
    String address;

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
        // Expects the Bundle built by newInstance, whose keys must match the "DATA" and "ADDRESS"
        // read here.
        member = getArguments().getParcelable("DATA");
        address = getArguments().getString("ADDRESS");

        // The open house is shared through the host Activity's Intent rather than the arguments,
        // so any Activity hosting this fragment must put these extras.
        openHouse = getActivity().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = getActivity().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DeclinedRequestFragment inflates this same layout, so every id bound on either screen
        // must exist in it.
        return inflater.inflate(R.layout.fragment_invitation_send, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
        toolbar.setNavigationOnClickListener(v -> {

            // The result goes first and the pop second. The target receives RESULT_OK with the
            // Activity's own Intent as data, so it can read the same OPENHOUSE extras. A target
            // fragment and request code must have been set by whoever showed this fragment.
            getTargetFragment().onActivityResult(
                    getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-invitationsent");
        // Picasso makes no request for a null path and just shows the placeholder, so a null or
        // empty photourl falls back to placeholder_user.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
                .centerCrop()
                .fit()
                .placeholder(R.drawable.placeholder_user)
                .into(photo);

        agentName.setText(String.format("%s %s", member.firstname, member.lastname));
        tvAddress.setText(address);
        // The date line is "on " plus the formatted fromdate. The time line below joins the
        // formatted fromdate and todate with " - ".
        tvDate.setText(String.format("on %s", AnalyticsTracker.formatDate(openHouse.fromdate)));

        openTime.setText(String.format("%s - %s", AnalyticsTracker.formatTime(openHouse.fromdate),
                AnalyticsTracker.formatTime(openHouse.todate)));

        // Each action label is a string resource formatted with the agent's first name.
        tvCall.setText(getString(R.string.invitation_call, member.firstname));
        tvText.setText(getString(R.string.invitation_text, member.firstname));
        tvMail.setText(getString(R.string.invitation_mail, member.firstname));

        // Calling and texting both depend on leadcallphone. When it is null or empty, both rows
        // are hidden. Otherwise tapping opens the dialer with a "tel:" URI prefilled, and
        // ACTION_DIAL only prefills the number without placing the call.
        if (TextUtils.isEmpty(member.leadcallphone)) {
            tvCall.setVisibility(View.GONE);
        } else {
            tvCall.setOnClickListener(v -> {
                String url = "tel:" + member.leadcallphone;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            });
        }

        if (TextUtils.isEmpty(member.leadcallphone)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setOnClickListener(v -> {
                Uri smsUri = Uri.parse("smsto:" + member.leadcallphone);
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                // The messaging app is started only when some activity resolves the "smsto:"
                // intent. Otherwise the tap does nothing.
                if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(smsIntent);
                }
            });
        }

        // The mail row depends only on email. Its "mailto:" intent is likewise started only if an
        // installed app can handle it.
        if (TextUtils.isEmpty(member.email)) {
            tvMail.setVisibility(View.GONE);
        } else {
            tvMail.setOnClickListener(v -> {
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:" + member.email));
                if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(i);
                }
            });
        }

        // This fixed wording marks the allowed outcome. DeclinedRequestFragment sets its own text
        // on the same views.
        tvTagName.setText("You’ve just allowed");
        tvDescription.setText("to host the open house at");

        // Transparent status dot drawn over the agent photo
        BadgeView badge = new BadgeView(getActivity(), photo);
        badge.setBadgePosition(4);
        // The green circle drawable marks the allowed state, while the declined screen uses a red
        // one. The text "0" never shows, because the text color is transparent.
        badge.setBackgroundResource(R.drawable.shape_green_circle_status);
        badge.setText("0");
        badge.setTextColor(getResources().getColor(android.R.color.transparent));
        badge.show();

    }

    /**
     * Stores the Member under "DATA" and the address under "ADDRESS", the keys onCreate reads. The
     * OpenHouse extras are not set here and must come from the host Activity.
     */
    public static Fragment newInstance(Member data, String address) {
        Fragment fragment = new AcceptedRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", data);
        bundle.putString("ADDRESS", address);
        fragment.setArguments(bundle);
        return fragment;
    }
}
