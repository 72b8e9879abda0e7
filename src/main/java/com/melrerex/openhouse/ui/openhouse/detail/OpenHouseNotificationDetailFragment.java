/*
 * Shows an open-house invitation that arrived as a notification and lets the user accept or
 * decline it, open reports and export visitor contacts. onCreate reads the notification from the
 * arguments. onViewCreated either rebinds data already held in the fields or fetches the invite
 * detail, which is copied into an OpenHouseDetailResponse whose open house list becomes openHouses
 * before the views, invite dialog and visit list are bound. The dialog's answer comes back through
 * responseListener, which sends the accept or decline request and, on success, sets responded and
 * shows the result screen. Contact export runs through loadContacts, a bottom sheet and a
 * WRITE_CONTACTS permission round-trip that parks the list in pendingContacts.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.InviteDetailApiResponse;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OwnerDetail;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.invitation.InvitationAcceptedFragment;
import com.melrerex.openhouse.ui.invitation.InvitationDeclineFragment;
import com.melrerex.openhouse.ui.openhouse.ReportFragment;
import com.squareup.picasso.Picasso;

import logging.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseNotificationDetailFragment extends BaseFragment {
    /**
     * Callback from the host-request dialog: true sends the accept request and false sends the
     * decline request.
     */
    public interface ResponseListener {
        void onResult(boolean accepted);
    }

    /**
     * Created anew on each setupVisitList call and null until the visit list is first bound.
     */
    private VisitTimeAdapter visitAdapter;

    @BindView(R.id.toolbar_address)
    TextView address;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    /**
     * Read from the arguments in onCreate; its payload supplies the invite id, open house id and
     * MLS number used by the requests and the listing link.
     */
    private ApiNotificationResponse notification;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Built locally from the invite detail response rather than fetched as-is; null until
     * loadOpenHouseDetail succeeds, which the menu handler checks before acting.
     */
    private OpenHouseDetailResponse detail;

    private InviteDetailApiResponse inviteDetail;

    /**
     * Owner taken from the invite response; passed to the accepted and declined screens and split
     * into a name by the owner click handler.
     */
    private OwnerDetail ownerDetail;

    /**
     * Set once an accept or decline request succeeds; while it is false, every bindDetailViews
     * call shows the invite dialog again.
     */
    private boolean responded;

    /**
     * Contacts held while the WRITE_CONTACTS request is outstanding so the permission result can
     * save them; when null, a granted result reloads the contacts instead.
     */
    private List<Contacts> pendingContacts;

    @BindView(R.id.open_house_detail)
    LinearLayout openHouseDetail;

    @BindView(R.id.owner_container)
    RelativeLayout ownerContainer;

    @BindView(R.id.recyler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_container)
    LinearLayout toolbarContainer;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Starts empty and after loading is replaced by detail.openhouses, so both names refer to the
     * same list; the dialog and the result screens read its first entry.
     */
    private List<OpenHouse> openHouses;

    private OpenHouseNotificationDetailFragment.ResponseListener responseListener;

    /**
     * Casts the host activity, so callers rely on it being a CommonActivity.
     */
    private CommonActivity getCommonActivity() {
        return (CommonActivity) getActivity();
    }

    public static OpenHouseNotificationDetailFragment newInstance(ApiNotificationResponse notification) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads back.
        bundle.putParcelable("LISTING_DETAIL", notification);
        OpenHouseNotificationDetailFragment fragment = new OpenHouseNotificationDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public OpenHouseNotificationDetailFragment() {
        this.openHouses = new ArrayList<>();
        this.responseListener = new OpenHouseNotificationDetailFragment.ResponseListener() {
            @Override
            public void onResult(boolean accepted) {
                // Both branches use the same chain: background schedulers, a loading dialog, and
                // lifecycle binding so no result arrives after the fragment is gone; errors go to
                // Utils.handleNetworkError and leave responded false.
                if(accepted) {
                    DataManager.getInstance()
                            .acceptInvite(OpenHouseNotificationDetailFragment.this.notification.payload.inviteid, OpenHouseNotificationDetailFragment.this.notification.payload.openhouseid)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(OpenHouseNotificationDetailFragment.this.applyLoadingDialogToObservable())
                            .compose(OpenHouseNotificationDetailFragment.this.bindToLifecycle())
                            .subscribe(response -> {
                        // Marking the invite answered before switching screens keeps the dialog
                        // from reappearing if the views are bound again.
                        OpenHouseNotificationDetailFragment.this.responded = true;
                        Logger.log(response.toString());
                        OpenHouseNotificationDetailFragment.this.getCommonActivity()
                                .showFragment(InvitationAcceptedFragment.newInstance(OpenHouseNotificationDetailFragment.this.openHouses.get(0), OpenHouseNotificationDetailFragment.this.ownerDetail, OpenHouseNotificationDetailFragment.this.detail.fullstreetaddress));
                    }, Utils::handleNetworkError);
                } else {
                    DataManager.getInstance()
                            .declineInvite(OpenHouseNotificationDetailFragment.this.notification.payload.inviteid, OpenHouseNotificationDetailFragment.this.notification.payload.openhouseid)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(OpenHouseNotificationDetailFragment.this.applyLoadingDialogToObservable())
                            .compose(OpenHouseNotificationDetailFragment.this.bindToLifecycle())
                            .subscribe(response -> {
                        OpenHouseNotificationDetailFragment.this.responded = true;
                        Logger.log(response.toString());
                        OpenHouseNotificationDetailFragment.this.getCommonActivity()
                                .showFragment(InvitationDeclineFragment.newInstance(OpenHouseNotificationDetailFragment.this.openHouses.get(0), OpenHouseNotificationDetailFragment.this.ownerDetail, OpenHouseNotificationDetailFragment.this.detail.fullstreetaddress));
                    }, Utils::handleNetworkError);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.notification = getArguments().getParcelable("LISTING_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_house_detail, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        this.toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        this.toolbar.setOverflowIcon(Utils.getDrawable(this.mActivity, R.drawable.iconmore_white));
        // Inside CommonActivity this fragment fills the screen, so back finishes the activity;
        // under any other host it pops the fragment back stack.
        this.toolbar.setNavigationOnClickListener((view1) -> {
            if(this.getActivity() instanceof CommonActivity) {
                this.getActivity().finish();
            } else {
                this.getFragmentManager().popBackStack();
            }

        });
        this.toolbar.inflateMenu(R.menu.item_save_calender);
        this.toolbar.setOnMenuItemClickListener((item) -> {
            // Every action needs detail for the address or listing id, so clicks before loading
            // finishes are left unconsumed.
            if(this.detail == null) {
                return false;
            }
            switch(item.getItemId()) {
                case R.id.listing_detail:
                    // The sale URL is built from the street address, city and state of the loaded
                    // detail plus the MLS number from the notification.
                    AnalyticsTracker.openUrl(Utils.buildSaleUrl(this.detail.fullstreetaddress, this.detail.city, this.detail.state, this.notification.payload.mlsnum), this.getContext());
                    return true;
                case R.id.agent_full_report:
                    // Without a report URL nothing opens, but the click still counts as handled.
                    if(this.detail.reportUrl != null && !TextUtils.isEmpty(this.detail.reportUrl)) {
                        Intent reportActivity = new Intent(this.getActivity(), CommonActivity.class);
                        reportActivity.putExtra("DATA", this.detail);
                        reportActivity.putExtra("ID", ReportFragment.REPORT_ID);
                        this.startActivity(reportActivity);
                    }

                    return true;
                case R.id.download_all_contacts:
                    this.loadContacts();
                    return true;
                default:
                    return false;
            }
        });
        this.setupAppBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-OpenHouseDetail");
        // When the view is recreated while the fields still hold loaded data, the screen is
        // rebound from memory with no network call.
        if(this.openHouses.size() > 0 && this.detail != null) {
            this.setupVisitList();
            this.bindDetailViews();
        } else {
            this.loadOpenHouseDetail();
        }
    }

    @SuppressLint({"CheckResult"})
    private void loadOpenHouseDetail() {
        DataManager.getInstance()
                .getInviteDetail(notification.payload.inviteid)
                .compose(RxSchedulers.applySchedulers())
                .compose(OpenHouseNotificationDetailFragment.this.applyLoadingDialogToObservable())
                .compose(OpenHouseNotificationDetailFragment.this.bindToLifecycle())
                .subscribe(response -> {
            OpenHouseNotificationDetailFragment.this.ownerDetail = response.ownerDetail;
            OpenHouseNotificationDetailFragment.this.inviteDetail = response;
            // The invite response is mapped field by field onto a fresh OpenHouseDetailResponse so
            // the views and the report screen work with one type.
            OpenHouseNotificationDetailFragment.this.detail = new OpenHouseDetailResponse();
            OpenHouseNotificationDetailFragment.this.detail.fullstreetaddress = response.fullstreetaddress;
            OpenHouseNotificationDetailFragment.this.detail.listingid = response.listingid;
            OpenHouseNotificationDetailFragment.this.detail.photo = response.photo;
            OpenHouseNotificationDetailFragment.this.detail.city = response.city;
            OpenHouseNotificationDetailFragment.this.detail.state = response.state;
            OpenHouseNotificationDetailFragment.this.detail.zip = response.zip;
            // The invite carries a single open house object, which is appended to the detail's
            // open house list.
            OpenHouseNotificationDetailFragment.this.detail.openhouses.add(response.openhouses);
            OpenHouseNotificationDetailFragment.this.detail.ownerDetail = response.ownerDetail;
            // Must come before bindDetailViews, whose invite dialog reads the first entry of
            // openHouses.
            OpenHouseNotificationDetailFragment.this.openHouses = OpenHouseNotificationDetailFragment.this.detail.openhouses;
            OpenHouseNotificationDetailFragment.this.bindDetailViews();
            OpenHouseNotificationDetailFragment.this.setupVisitList();
        }, Utils::handleNetworkError);
    }

    @OnClick(R.id.owner_container)
    public void onClick() {
        // Only the first two space-separated words go into the page URL, so "A B C" uses "A" and
        // "B"; a one-word name opens nothing.
        String[] names = ownerDetail.name.split(" ");
        if (names.length >= 2) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format("https://www.realty-portal.example/%s-%s/agent_%s", names[0], names[1], ownerDetail.agentkey))));
        }
    }

    /**
     * Fills the title, address lines, report button and photo from detail, after first showing the
     * invite dialog unless the invite was already answered.
     */
    private void bindDetailViews() {
        this.showInviteDialog();
        this.toolbarTitle.setText(this.detail.fullstreetaddress);
        this.address.setText(String.format("%s, %s", this.detail.city, this.detail.state));
        ((TextView)this.openHouseDetail.findViewById(R.id.venue)).setText(this.detail.fullstreetaddress);
        ((TextView)this.openHouseDetail.findViewById(R.id.address)).setText(String.format("%s, %s", this.detail.city, this.detail.state));
        // The choose_open_house view in the detail layout is reused here as a visible "View
        // Report" button.
        TextView reportView = (TextView)this.openHouseDetail.findViewById(R.id.choose_open_house);
        reportView.setVisibility(View.VISIBLE);
        reportView.setText("View Report");
        reportView.setBackgroundColor(this.getResources().getColor(R.color.azure));
        reportView.setPadding(72, 0, 16, 0);
        reportView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iconchevron_white_right), null);

        // Opens the same report screen as the menu item, but without checking for a report URL.
        reportView.setOnClickListener(view -> {
            Intent reportActivity = new Intent(this.getActivity(), CommonActivity.class);
            reportActivity.putExtra("DATA", this.detail);
            reportActivity.putExtra("ID", ReportFragment.REPORT_ID);
            this.startActivity(reportActivity);
        });

        // An empty photo string loads a null path, so Picasso shows only the placeholder;
        // otherwise the high-resolution photo from getPhotoHR is loaded.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(!TextUtils.isEmpty(detail.photo) ? detail.getPhotoHR() : null)
                .fit()
                .centerInside()
                .placeholder(R.drawable.lisitng_empty_state)
                .into((ImageView)this.openHouseDetail.findViewById(R.id.photo));
        this.ownerContainer.setVisibility(View.GONE);
    }

    private void showInviteDialog() {
        if(!this.responded) {
            // Passes the first open house and responseListener to the shared dialog helper; the
            // user's choice comes back through responseListener.onResult.
            Utils.showHostRequestDialog(this.getActivity(), this.openHouses.get(0), this.responseListener);
        }
    }

    private void setupVisitList() {
        this.visitAdapter = new VisitTimeAdapter();
        // The adapter keeps this same list instead of a copy.
        this.visitAdapter.setVisits(this.openHouses);
        this.visitAdapter.setOnVisitClickListener((x) -> this.onOpenHouseSelected(x));
        this.recyclerView.setAdapter(this.visitAdapter);
    }

    private void setupAppBar() {
        ViewCompat.setTransitionName(this.appBarLayout, "");
        this.collapsingToolbarLayout.setTitle(this.getResources().getString(R.string.open_house));
        this.collapsingToolbarLayout.setContentScrimColor(this.getResources().getColor(R.color.dark));
        // Show the compact toolbar only while the app bar is fully collapsed
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the compact toolbar is showing so GONE is applied only once when
            // leaving the collapsed state.
            boolean toolbarVisible = false;
            // -1 means the scroll range has not been read yet; it is cached on the first callback.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if(this.totalScrollRange == -1) {
                    this.totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // The offset runs from 0 when expanded down to minus the range when fully
                // collapsed; with a range of 300, an offset of -300 gives 0 and shows the toolbar
                // container.
                if(this.totalScrollRange + offset == 0) {
                    OpenHouseNotificationDetailFragment.this.toolbarContainer.setVisibility(View.VISIBLE);
                    this.toolbarVisible = true;
                } else if(this.toolbarVisible) {
                    OpenHouseNotificationDetailFragment.this.toolbarContainer.setVisibility(View.GONE);
                    this.toolbarVisible = false;
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 is the request code used by saveContactsToPhone; a first result of 0 is
        // PERMISSION_GRANTED.
        if(requestCode == 1001) {
            if(grantResults.length > 0 && grantResults[0] == 0) {
                // No pending list means the contacts were never loaded, so loading starts again
                // from the network.
                if(this.pendingContacts == null) {
                    this.loadContacts();
                } else {
                    this.saveContactsToPhone(this.pendingContacts);
                }
            } else {
                Toast.makeText(this.getContext(), R.string.txt_contact_permision_denined, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches the contacts for the loaded listing id; a non-empty list opens the export sheet,
     * while null or empty shows a toast.
     */
    private void loadContacts() {
        DataManager.getInstance()
                .getContacts(this.detail.listingid)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.applyLoadingDialogToObservable())
                .compose(this.bindToLifecycle())
                .subscribe(
                        contactList -> {
                            if(contactList != null && !contactList.isEmpty()) {
                                this.showContactsSheet(contactList);
                            } else {
                                Toast.makeText(this.getContext(), "No contacts were found.", Toast.LENGTH_SHORT).show();
                            }

                        }, Utils::handleNetworkError);
    }

    private void showContactsSheet(List<Contacts> contacts) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.getActivity());
        LinearLayout contentView = (LinearLayout)dialog.getLayoutInflater().inflate(R.layout.bottom_sheet_save_contacts, null);
        ((TextView)contentView.findViewById(R.id.bottomsheet_save_to_phone_button)).setOnClickListener((view) -> {
            this.saveContactsToPhone(contacts);
            dialog.dismiss();
        });
        ((TextView)contentView.findViewById(R.id.bottomsheet_save_to_file_button)).setOnClickListener((view) -> {
            this.saveContactsToFile(contacts);
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void saveContactsToPhone(List<Contacts> contacts) {
        // A result other than 0 means the permission is not held, so the list is kept and a
        // request is sent; onRequestPermissionsResult finishes the save.
        if(androidx.core.content.ContextCompat.checkSelfPermission(this.getContext(), "android.permission.WRITE_CONTACTS") != 0) {
            this.pendingContacts = contacts;
            this.requestPermissions(new String[]{"android.permission.WRITE_CONTACTS"}, 1001);
        } else {
            AnalyticsTracker.exportContacts(this.getContext(), contacts);
        }

    }

    private void saveContactsToFile(List<Contacts> contacts) {
        // Builds "street, city, state zip" from the loaded detail to label the exported file.
        String fullAddress = String.format("%s, %s, %s %s", this.detail.fullstreetaddress, this.detail.city, this.detail.state, this.detail.zip);
        AnalyticsTracker.exportContactsToFile(this.getContext(), contacts, fullAddress);
    }

    private void onOpenHouseSelected(OpenHouse openHouse) {
    }
}
