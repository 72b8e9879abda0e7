/*
 * Shows the screen for a sent invitation: the agent's photo and name, the open house's address,
 * date and time, and call, text and email links to the agent. The agent and the address come from
 * the fragment's arguments. The open house comes from the hosting activity's intent. onViewBound
 * sets up only the toolbar. onViewCreated logs an analytics event, loads the photo, fills the text
 * and sets up the contact rows. Each row is hidden when its phone or email is empty.
 */
package com.melrerex.openhouse.ui.invitation;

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
import com.melrerex.openhouse.data.model.AgentModel;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class InvitationSentFragment extends BaseFragment
{

    @BindView(R.id.agent_name)
    TextView agentName;
    @BindView(R.id.open_time)
    TextView openTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.photo)
    RoundedImageView photo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_mail)
    TextView tvMail;
    @BindView(R.id.icon_container)
    RelativeLayout iconContainer;

    /**
     * Read from the activity's intent, not from the arguments, so an activity that hosts this
     * fragment must have been started with an "OPENHOUSE" extra.
     */
    OpenHouse openHouse;
    OpenHouseDetailResponse openHouseDetail;
    /**
     * Source of the photo, the name and the contact details; it must be non-null because every use
     * below is unchecked.
     */
    AgentModel agent;
    private String address;

    @Override public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        agent = getArguments().getParcelable("DATA");
        address = getArguments().getString("ADDRESS");
        // getActivity() is not null in onCreate because the fragment is already attached.
        openHouse = getActivity().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = getActivity().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }

    @Override
    protected View inflateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_invitation_send, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
        toolbar.setNavigationOnClickListener((v) -> getFragmentManager().popBackStack());
    }

    /**
     * Stores only the agent and the address; the open house must come from the activity that hosts
     * the fragment.
     */
    public static Fragment newInstance(AgentModel agent, String address) {

        final InvitationSentFragment fragment = new InvitationSentFragment();
        final Bundle args = new Bundle();
        args.putParcelable("DATA", agent);
        args.putString("ADDRESS",address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsTracker.trackEvent("V1a-ohr-invitationsent");

        // An empty photourl is turned into null because Picasso shows the placeholder for a null
        // path but throws for an empty string.
        Picasso.with(OpenHouseApplication.getInstance()).load(
                TextUtils.isEmpty(agent.photourl) ? null : agent.photourl)
                .centerCrop()
                .fit()
                .placeholder(R.drawable.placeholder_user)
                .into(photo);

        // Joined with a single space, so firstname "A" and lastname "B" give "A B"; a null part is
        // shown as the word null.
        agentName.setText(String.format("%s %s", agent.firstname, agent.lastname));
        tvAddress.setText(address);
        tvDate.setText(String.format("on %s", AnalyticsTracker.formatDate(openHouse.fromdate)));
        openTime.setText(String.format("%s - %s", AnalyticsTracker.formatTime(openHouse.fromdate),
                AnalyticsTracker.formatTime(openHouse.todate)));

        // The labels use only the agent's first name, but they are set even on rows that end up
        // hidden.
        tvCall.setText(getString(R.string.invitation_call, agent.firstname));
        tvText.setText(getString(R.string.invitation_text,  agent.firstname));
        tvMail.setText(getString(R.string.invitation_mail, agent.firstname));

        // The call and text rows both depend on leadcallphone, so an empty value hides both rows.
        if (TextUtils.isEmpty(agent.leadcallphone)) {
            tvCall.setVisibility(View.GONE);
        } else {
            tvCall.setOnClickListener((v) -> {
                final String telUrl = "tel:" + agent.leadcallphone;
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(telUrl));
                startActivity(intent);
            });
        }

        if (TextUtils.isEmpty(agent.leadcallphone)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setOnClickListener((v) -> {
                final Uri smsUri = Uri.parse("smsto:" + agent.leadcallphone);
                final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                // Starts the activity only when some app handles smsto:, which avoids a crash on
                // devices with no messaging app.
                if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(smsIntent);
            });
        }

        if (TextUtils.isEmpty(agent.email)) {
            tvMail.setVisibility(View.GONE);
        } else {
            tvMail.setOnClickListener((v) -> {
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + agent.email));

                // The same resolve check for mailto: means a tap does nothing when no email app is
                // installed.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);
            });
        }
    }
}
