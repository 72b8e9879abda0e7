/*
 * Shows the detail of a listing reached from a notification: a collapsing header with the address
 * and photo, the list of open houses, and menu actions to share a sale link, open the report, or
 * download visitor contacts. x2 reads the notification from the arguments. W2 then either binds
 * data already held or fetches the invite detail, whose response is copied into an
 * OpenHouseDetailResponse before bindDetails and setupHouseList run. bindDetails shows an accept
 * or decline dialog for the first open house until an answer succeeds, and InviteActionHandler
 * then sends that answer and replaces this fragment. Downloaded contacts go to a bottom sheet that
 * offers either a save, which may first request the write-contacts permission, or a CSV export.
 */
package app.openhouse.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.openhouse.AcceptedOpenHouseFragment;
import app.openhouse.OpenHouseInfoFragment;
import app.openhouse.base.BaseFragment;
import app.openhouse.screens.OpenHouseReportFragment;
import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;
import app.ui.binding.CollapsingListBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.data.model.InviteDetailApiResponse;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.OwnerDetail;
import com.melrerex.openhouse.ui.openhouse.detail.CommonActivity;

import contract.RequestPermissionContract;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

import result.ResultLauncher;

public class OpenHouseDetailFragment extends BaseFragment {
    // Internal state properties
    private List<OpenHouse> openHouses = new ArrayList<>();
    /**
     * Null until onInviteDetailLoaded builds it. handleMenuItem returns false while it is null,
     * but bindDetails, exportContacts and fetchContacts read it directly.
     */
    private OpenHouseDetailResponse openHouseDetail;
    private InviteDetailApiResponse inviteDetail;
    /**
     * Becomes true only after an accept or decline request succeeds. While it is false, every
     * bindDetails call shows the invite dialog again.
     */
    private boolean detailLoaded;

    // Model data
    private ApiNotificationResponse notification;
    /**
     * Taken from the invite detail response. It is read by openAgentSite and passed on to the
     * fragment that replaces this one.
     */
    private OwnerDetail ownerDetail;

    // Views
    private CollapsingListBinding binding;
    /**
     * Created anew on each setupHouseList call.
     */
    private OpenHouseAdapter adapter;

    // Listener objects
    private InviteCallback inviteCallback = new InviteActionHandler();
    /**
     * Registered in x2; its result goes to onPermissionResult.
     */
    private ResultLauncher permissionLauncher;
    // Contacts waiting for the contacts permission
    private List pendingContacts;

    /**
     * Returns true for the handled item ids so the click counts as consumed. Until the detail is
     * loaded, every item is reported as unhandled.
     */
    private boolean handleMenuItem(MenuItem item) {
        if (openHouseDetail == null) {
            return false;
        }
        switch (item.getItemId()) {
        case 2131362397:
            // The sale URL is built from the detail's street, city and state plus the listing
            // number from the notification payload.
            String shareUrl = OpenHouseUtils.buildSaleUrl(openHouseDetail.fullstreetaddress, openHouseDetail.city, openHouseDetail.state, notification.payload.mlsnum);
            ShareUtils.openUrl(shareUrl, getContext());
            return true;
        case 2131361874:
            // The report screen opens only when the report URL is non-empty, but the click is
            // still reported as handled either way.
            if (openHouseDetail.reportUrl != null && !TextUtils.isEmpty(openHouseDetail.reportUrl)) {
                Intent intent = new Intent(e1(), CommonActivity.class);
                intent.putExtra("DATA", openHouseDetail);
                // Uses the same extras as openReport: the whole detail object under DATA and
                // OpenHouseReportFragment.defaultTimeout under ID.
                intent.putExtra("ID", OpenHouseReportFragment.defaultTimeout);
                U3(intent);
            }
            return true;
        case 2131362024:
            // The downloaded contacts reach the bottom sheet through onContactsLoaded.
            fetchContacts();
            return true;
        default:
            return false;
        }
    }

    private void openAgentSite(View view) {
        // The agent name is split on single spaces and only the first two words go into the
        // profile URL, so a three-word name drops its last word. A one-word name opens nothing.
        String[] name = ownerDetail.name.split(" ");
        if (name.length >= 2) {
            Uri uri = Uri.parse(String.format("https://www.realty.example/%s-%s/agent_%s", name[0], name[1], ownerDetail.agentkey));
            U3(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void openReport(View view) {
        Intent intent = new Intent(e1(), CommonActivity.class);
        intent.putExtra("DATA", openHouseDetail);
        intent.putExtra("ID", OpenHouseReportFragment.defaultTimeout);
        U3(intent);
    }

    /**
     * Sheet handler: the dialog is dismissed after the save starts, whether the save runs at once
     * or waits for the permission.
     */
    private void saveContactsFromSheet(List list, BottomSheetDialog modalBottomSheet, View view) {
        saveContacts(list);
        modalBottomSheet.dismiss();
    }

    /**
     * Sheet handler: exports the same list as CSV, then dismisses the dialog.
     */
    private void exportContactsFromSheet(List list, BottomSheetDialog modalBottomSheet, View view) {
        exportContacts(list);
        modalBottomSheet.dismiss();
    }

    private void setupHouseList() {
        // Wraps the current openHouses list, so this must run after onInviteDetailLoaded has
        // pointed openHouses at the detail's list.
        adapter = new OpenHouseAdapter();
        adapter.setHouses(openHouses);
        adapter.setOnHouseClickListener(house -> onHouseClick(house));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the notification under LISTING_DETAIL, and x2 reads it back with the same key.
     */
    public static OpenHouseDetailFragment newInstance(ApiNotificationResponse response) {
        Bundle args = new Bundle();
        args.putParcelable("LISTING_DETAIL", response);
        OpenHouseDetailFragment fragment = new OpenHouseDetailFragment();
        fragment.I3(args);
        return fragment;
    }

    private void onHouseClick(OpenHouse house) {
        // Item clicks are not handled
    }

    private void exportContacts(List list) {
        // The CSV address line takes the form "street, city, state zip".
        String address = String.format("%s, %s, %s %s", openHouseDetail.fullstreetaddress, openHouseDetail.city, openHouseDetail.state, openHouseDetail.zip);
        ShareUtils.exportContactsCsv(getContext(), list, address);
    }

    /**
     * Without the permission, the list is parked in pendingContacts and the permission request is
     * launched. Once access is granted, onPermissionResult calls this method again with the parked
     * list.
     */
    private void saveContacts(List list) {
        // Check the write contacts permission
        if (androidx.core.content.a_2.a(getContext(), "android.permission.WRITE_CONTACTS") != 0) {
            // Kept so onPermissionResult can retry the save with this same list after the grant.
            pendingContacts = list;
            permissionLauncher.launch("android.permission.WRITE_CONTACTS");
        } else {
            ShareUtils.saveContacts(getContext(), list);
        }
    }

    private void setupToolbar() {
        ViewCompat.L0(binding.appBar, "");
        binding.collapsingToolbar.setTitle(N1().getString(2131886561));
        binding.collapsingToolbar.setContentScrimColor(N1().getColor(2131099723));
        binding.appBar.d(new AppBarLayout.g_2() {
            boolean isCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void a(AppBarLayout layout, int verticalOffset) {
                // The total scroll range is read once, on the first callback, and cached; -1 marks
                // it as not yet read.
                if (totalScrollRange == -1) {
                    totalScrollRange = layout.getTotalScrollRange();
                }
                // The footer appears when the range plus the offset is zero, e.g. range 400 and
                // offset -400. isCollapsed lets the hide branch run only on the first callback
                // after leaving that state, e.g. at offset -390, instead of on every scroll step.
                if (totalScrollRange + verticalOffset == 0) {
                    binding.footer.setVisibility(View.VISIBLE);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    binding.footer.setVisibility(View.GONE);
                    isCollapsed = false;
                }
            }
        });
    }

    private void bindDetails() {
        // openHouses must hold at least one entry here, because loadFirstOpenHouse reads index 0.
        loadFirstOpenHouse();
        // Bind the footer texts
        binding.footerView.setText(openHouseDetail.fullstreetaddress);
        binding.emptyView.setText(String.format("%s, %s", openHouseDetail.city, openHouseDetail.state));
        // Bind the included bar
        binding.includedBar.dateText.setText(openHouseDetail.fullstreetaddress);
        binding.includedBar.titleText.setText(String.format("%s, %s", openHouseDetail.city, openHouseDetail.state));
        // The included bar's icon view is reused as a View Report button that calls openReport.
        TextView button = binding.includedBar.iconImage;
        button.setVisibility(View.VISIBLE);
        button.setText("View Report");
        button.setBackgroundColor(N1().getColor(2131099679));
        button.setPadding(72, 0, 16, 0);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, N1().getDrawable(2131231054), null);
        button.setOnClickListener(view -> openReport(view));
        // With an empty photo field, a null path is passed instead of getPhotoHR, so no photo URL
        // is requested.
        com.squareup.picasso.Picasso.get().load(!TextUtils.isEmpty(openHouseDetail.photo) ? openHouseDetail.getPhotoHR() : null).e().b().j(2131231070)
                .h(binding.includedBar.subtitleText);
        binding.headerRow.setVisibility(View.GONE);
    }

    private void loadFirstOpenHouse() {
        // Show the dialog for the first open house until the invite has been answered
        if (!detailLoaded) {
            // The dialog's answer goes to inviteCallback, an InviteActionHandler, which sends the
            // accept or decline request.
            OpenHouseUtils.showOpenHouseDialog(e1(), openHouses.get(0), inviteCallback);
        }
    }

    private void showContactSheet(List contacts) {
        BottomSheetDialog modalBottomSheet = new BottomSheetDialog(e1());
        // The sheet layout is inflated without a parent and then set as the dialog content. Both
        // of its actions close the sheet after they run.
        LinearLayout view = (LinearLayout) modalBottomSheet.getLayoutInflater().inflate(2131558437, null);
        ((TextView) view.findViewById(R.id.save_contacts)).setOnClickListener(v -> saveContactsFromSheet(contacts, modalBottomSheet, v));
        ((TextView) view.findViewById(R.id.export_csv)).setOnClickListener(v -> exportContactsFromSheet(contacts, modalBottomSheet, v));
        modalBottomSheet.setContentView((View) view);
        modalBottomSheet.show();
    }

    private CommonActivity requireCommonActivity() {
        return (CommonActivity) e1();
    }

    private void fetchContacts() {
        // The download runs through the RxSchedulers transformer and two further composed
        // transformers. Results go to onContactsLoaded and errors to OpenHouseUtils.reportError.
        OpenHouseRepository.getInstance()
                .downloadAllContacts(openHouseDetail.listingid)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(Z3())
                .compose(Y3())
                .subscribe(list -> onContactsLoaded(list), throwable -> OpenHouseUtils.reportError(throwable));
    }

    private void fetchInviteDetail() {
        // Runs from W2 when no data is held yet, using the invite id from the notification
        // payload.
        OpenHouseRepository.getInstance()
                .fetchOpenHouseInviteDetail(notification.payload.inviteid)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(Z3())
                .compose(Y3())
                .subscribe(response -> onInviteDetailLoaded(response), throwable -> OpenHouseUtils.reportError(throwable));
    }

    private void onContactsLoaded(List list) {
        // A null or empty result shows a short toast instead of the sheet.
        if (list != null && !list.isEmpty()) {
            showContactSheet(list);
        } else {
            Toast.makeText(getContext(), "No contacts were found.", 0).show();
        }
    }

    private void onInviteDetailLoaded(InviteDetailApiResponse response) {
        // Build the openhouse list from the invitation detail response
        ownerDetail = response.ownerDetail;
        inviteDetail = response;
        // Copies the invite's address, listing id, photo and owner into a new detail object, which
        // the menu actions, bindDetails and the invite handler then read.
        openHouseDetail = new OpenHouseDetailResponse();
        openHouseDetail.fullstreetaddress = inviteDetail.fullstreetaddress;
        openHouseDetail.listingid = inviteDetail.listingid;
        openHouseDetail.photo = inviteDetail.photo;
        openHouseDetail.city = inviteDetail.city;
        openHouseDetail.state = inviteDetail.state;
        openHouseDetail.zip = inviteDetail.zip;
        // The invite's openhouses value is added as one entry of the new detail's list. openHouses
        // then points at that same list, so get(0) elsewhere reads this entry.
        openHouseDetail.openhouses.add(inviteDetail.openhouses);
        openHouseDetail.ownerDetail = inviteDetail.ownerDetail;
        openHouses = openHouseDetail.openhouses;
        // bindDetails runs before setupHouseList here, while W2 uses the opposite order; both only
        // need openHouses and openHouseDetail set first.
        bindDetails();
        setupHouseList();
    }

    private void onPermissionResult(Boolean granted) {
        // After a grant, a parked list is saved; with nothing parked, the contacts are fetched
        // again. A denial shows a short toast with a string resource.
        if (granted) {
            if (pendingContacts == null) {
                fetchContacts();
            } else {
                saveContacts(pendingContacts);
            }
        } else {
            Toast.makeText(getContext(), 2131886607, 0).show();
        }
    }

    private void onNavigationClick(View view) {
        // Under CommonActivity the whole activity finishes; otherwise the call goes through B1().
        if (e1() instanceof CommonActivity) {
            e1().finish();
        } else {
            B1().d1();
        }
    }

    @Override
    public View B2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field for all later view access and is cleared in E2.
        binding = CollapsingListBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void E2() {
        // Dropped so the fragment holds no view references afterwards; callbacks must not touch
        // binding after this.
        binding = null;
        super.E2();
    }

    @Override
    public void W2(View view, Bundle savedInstanceState) {
        super.W2(view, savedInstanceState);

        // Apply window insets
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // Pads the app bar at its top and the list at its bottom with two values from the
                // computed insets, then returns the original insets unchanged.
                Insets insets = WindowInsetsCompat.toWindowInsetsCompat((WindowInsets) windowInsets, view).f(WindowInsetsCompat.Type.d());
                binding.appBar.setPadding(0, insets.b, 0, 0);
                binding.recyclerView.setPadding(0, 0, 0, insets.d);
                return windowInsets;
            }
        });

        // Setup the toolbar
        binding.toolbar.setNavigationIcon(2131231050);
        binding.toolbar.setOverflowIcon(OpenHouseUtils.getDrawable(e1(), 2131231061));
        // Navigation clicks go to onNavigationClick and menu clicks go to handleMenuItem.
        binding.toolbar.setNavigationOnClickListener(view1 -> onNavigationClick(view1));
        binding.toolbar.x(2131623942);
        binding.toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));
        setupToolbar();
        // If we've got a pre-loaded set of houses, we can bind their data immediately, otherwise we'll need to fetch it remotely
        if (openHouses.size() > 0 && openHouseDetail != null) {
            setupHouseList();
            bindDetails();
        } else {
            // On a new instance the list is empty, so this branch runs and binding waits for
            // onInviteDetailLoaded.
            fetchInviteDetail();
        }
        // Set listener to open agent website on header tap
        binding.headerRow.setOnClickListener(v -> openAgentSite(v));
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);
        // Reads back what newInstance stored. The invite fetch, the share action and the invite
        // handler all read its payload later.
        notification = (ApiNotificationResponse) q1().getParcelable("LISTING_DETAIL");
        // The launcher's result is cast to Boolean and passed to onPermissionResult.
        permissionLauncher = y3(new RequestPermissionContract(), granted -> onPermissionResult((Boolean) granted));
    }

    /**
     * Receives the answer from the dialog shown for the first open house.
     */
    public interface InviteCallback {
        void onResult(boolean accepted);
    }

    class InviteActionHandler implements InviteCallback {
        @Override
        public void onResult(boolean accepted) {
            if (accepted) {
                // Accept and decline both send the invite id and open house id from the
                // notification. Each success handler sets detailLoaded and replaces this fragment.
                OpenHouseRepository.getInstance().claimOrAcceptInvitation(notification.payload.inviteid, notification.payload.openhouseid).compose(RxSchedulers.getSchedulerTransformer()).compose(Z3()).compose(Y3())
                        .subscribe(response -> onAcceptSuccess(response), throwable -> OpenHouseUtils.reportError(throwable));
            } else {
                OpenHouseRepository.getInstance().rejectOrDenyInvitation(notification.payload.inviteid, notification.payload.openhouseid).compose(RxSchedulers.getSchedulerTransformer()).compose(Z3()).compose(Y3())
                        .subscribe(response -> onDeclineSuccess(response), throwable -> OpenHouseUtils.reportError(throwable));
            }
        }

        private void onAcceptSuccess(OpenHouseResponse response) {
            // Set before the replacement so a later bindDetails does not show the dialog again.
            detailLoaded = true;
            ErrorLogger.d(response.toString());
            requireCommonActivity().replaceFragment(AcceptedOpenHouseFragment.newInstance(openHouses.get(0), ownerDetail, openHouseDetail.fullstreetaddress));
        }

        /**
         * Mirrors onAcceptSuccess but opens OpenHouseInfoFragment with the same three arguments.
         */
        private void onDeclineSuccess(OpenHouseResponse response) {
            detailLoaded = true;
            ErrorLogger.d(response.toString());
            requireCommonActivity().replaceFragment(OpenHouseInfoFragment.newInstance(openHouses.get(0), ownerDetail, openHouseDetail.fullstreetaddress));
        }
    }
}
