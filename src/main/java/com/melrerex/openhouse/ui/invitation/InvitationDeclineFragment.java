/*
 * Shows the screen for a declined invitation: the open house's address, date and time range, with
 * a close button that pops the back stack. As in the accepted screen, newInstance stores the open
 * house, owner detail and address as arguments and onCreate reads them. onViewBound fills the
 * header after binding. onViewCreated only logs an analytics event and does not set up any contact
 * rows.
 */
package com.melrerex.openhouse.ui.invitation;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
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

public class InvitationDeclineFragment extends BaseFragment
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

    OwnerDetail ownerDetail;

    /**
     * Must be non-null, because onViewBound reads fromdate and todate from it without a check.
     */
    private OpenHouse house;
    private String address;

    @Override public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the keys written by newInstance; the values must be present before the view is
        // created.
        house = getArguments().getParcelable("DATA");
        ownerDetail = getArguments().getParcelable("OWNERDETAIL");
        address = getArguments().getString("ADDRESS");
    }

    @Override
    protected View inflateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_invitation_decline, container, false);
    }

    /**
     * Called after binding in BaseFragment.onCreateView, so toolbar and the text fields are set
     * here.
     */
    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
        toolbar.setNavigationOnClickListener((v) -> getFragmentManager().popBackStack());

        tvAddress.setText(address);
        // The date and the start time both come from fromdate, and the end time comes from todate.
        tvDate.setText(String.format("on %s", AnalyticsTracker.formatDate(house.fromdate)));
        openTime.setText(String.format("%s - %s", AnalyticsTracker.formatTime(house.fromdate),
                AnalyticsTracker.formatTime(house.todate)));
    }

    /**
     * Puts the three values in the arguments Bundle so they are restored if the system recreates
     * the fragment.
     */
    public static InvitationDeclineFragment newInstance(OpenHouse data, OwnerDetail ownerDetail, String housedata) {

        Bundle args = new Bundle();
        args.putParcelable("DATA",data);
        args.putParcelable("OWNERDETAIL", ownerDetail);
        args.putString("ADDRESS",housedata);
        InvitationDeclineFragment fragment = new InvitationDeclineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Logged each time the view is created, so coming back from the back stack logs it again.
        AnalyticsTracker.trackEvent("V1a-ohr-invitationsent");
    }
}
