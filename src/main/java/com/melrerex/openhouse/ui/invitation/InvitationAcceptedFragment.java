/*
 * Shows the screen for an accepted invitation: the open house's address, date and time range, plus
 * call, text and email links to the owner. newInstance stores the data in the fragment's arguments
 * and onCreate reads it back. onViewBound fills the header once view binding is done.
 * onViewCreated logs an analytics event and sets up the contact rows, hiding any row whose phone
 * or email is empty.
 */
package com.melrerex.openhouse.ui.invitation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OwnerDetail;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;

public class InvitationAcceptedFragment extends BaseFragment
{
    /**
     * Supplies only fromdate and todate for the header; dereferenced without a null check, so
     * newInstance must be given a non-null house.
     */
    private OpenHouse house;
    private String address;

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

    /**
     * Source of the contact rows' name, phone and email; it must be non-null because onViewCreated
     * reads it without a check.
     */
    private OwnerDetail ownerDetail;

    @Override public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the same keys that newInstance writes, so renaming a key in one place but not the
        // other leaves these fields null.
        house = getArguments().getParcelable("DATA");
        ownerDetail = getArguments().getParcelable("OWNERDETAIL");
        address = getArguments().getString("ADDRESS");
    }

    @Override
    protected View inflateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_invitation_accepted, container, false);
    }

    /**
     * Called from BaseFragment.onCreateView right after ButterKnife binding, so every bound field
     * is already set here.
     */
    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
        toolbar.setNavigationOnClickListener((v) -> getFragmentManager().popBackStack());

        tvAddress.setText(address);
        // fromdate is used for both the date line and the start of the range, so an event running
        // from 2 pm to 4 pm shows "on <date>" and "<2 pm> - <4 pm>", each formatted by
        // AnalyticsTracker.
        tvDate.setText(String.format("on %s", AnalyticsTracker.formatDate(house.fromdate)));
        openTime.setText(String.format("%s - %s", AnalyticsTracker.formatTime(house.fromdate),
                AnalyticsTracker.formatTime(house.todate)));
    }

    /**
     * The values go into the arguments Bundle instead of fields so that they survive when the
     * system recreates the fragment.
     */
    public static InvitationAcceptedFragment newInstance(OpenHouse data, OwnerDetail ownerdetail, String housedata) {

        Bundle args = new Bundle();
        args.putParcelable("DATA",data);
        args.putParcelable("OWNERDETAIL", ownerdetail);
        args.putString("ADDRESS",housedata);
        InvitationAcceptedFragment fragment = new InvitationAcceptedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Logged each time the view is created, including when the fragment comes back from the
        // back stack.
        AnalyticsTracker.trackEvent("V1a-ohr-invitationSent");

        tvCall.setText(getString(R.string.invitation_call, ownerDetail.name));
        tvText.setText(getString(R.string.invitation_text,  ownerDetail.name));
        tvMail.setText(getString(R.string.invitation_mail, ownerDetail.name));

        // The call row and the text row both depend on the phone number, so an empty phone hides
        // both rows; their labels are still set above.
        if (TextUtils.isEmpty(ownerDetail.phone)) {
            tvCall.setVisibility(View.GONE);
        } else {
            tvCall.setOnClickListener((v) -> {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                final String telUrl = "tel:" + ownerDetail.phone;
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(telUrl));
                startActivity(intent);
            });
        }

        if (TextUtils.isEmpty(ownerDetail.phone)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setOnClickListener((v) -> {
                final Uri smsUri = Uri.parse("smsto:" + ownerDetail.phone);
                final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                // Starts the activity only if some app can handle an smsto: intent, so devices
                // without a messaging app don't crash.
                if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(smsIntent);
            });
        }

        if (TextUtils.isEmpty(ownerDetail.email)) {
            tvMail.setVisibility(View.GONE);
        } else {
            tvMail.setOnClickListener((v) -> {
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + ownerDetail.email));

                // Uses the same resolve check for mailto:, so nothing happens when no email app is
                // installed.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(intent);
            });
        }
    }
}
