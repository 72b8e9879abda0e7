/*
 * Shows one open house's visitors and its invited or requesting agents as titled sections, and
 * handles sign-in, sharing, CSV download, invite cancelling, visitor removal and revoking the
 * hosting agent. Data comes from two repository calls, fetchVisitorList and fetchInvitedAgents,
 * paired into a CombineVisitorData and then stored in the visitors, invitedMembers, hostingAgent
 * and importUrl fields. buildSections turns those fields into sectionedItems, and updateView binds
 * that map to VisitorListAdapter and fills the header. A Timer reloads every three minutes until
 * the open house's end time; loadVisitorData stops it before each request, and updateView or the
 * error path starts it again. Arguments from newInstance are read in x2, the binding is created in
 * B2 and wired in W2, and it is set to null in E2, so view work depends on that order.
 */
package app.openhouse.detail2;

import Bb.y_2;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.openhouse.screens.OpenHouseReportFragment;

import app.ui.binding.ListScreenBinding;

import base.BaseFragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.app.b_2;
import androidx.core.graphics.f_2;
import androidx.core.view.i0_2;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.CombineVisitorData;
import com.melrerex.openhouse.data.model.HostingAgent;
import com.melrerex.openhouse.data.model.InvitedAgentsApiResponse;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.Visitor;
import com.melrerex.openhouse.data.model.VisitorResponse;
import com.melrerex.openhouse.ui.invitation.SearchAgentsActivity;
import com.melrerex.openhouse.ui.openhouse.visitor.VisitorActivity;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;

import id.c_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import nd.a_2;

import okhttp3.ResponseBody;

public class OpenHouseDetailFragment extends BaseFragment {
    private VisitorListAdapter visitorAdapter;
    private ListScreenBinding binding;
    private Listing listing;
    String importUrl = null;
    private OpenHouse openHouse;
    private OpenHouseDetailResponse detailResponse;
    private Timer refreshTimer;
    /**
     * Both the first delay and the period of the auto-refresh: 3 minutes, i.e. 180000 ms.
     */
    private static long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(3);
    /**
     * Latest members list from fetchInvitedAgents; it is replaced wholesale on each load and read
     * by buildSections and scrollToInvitedMember.
     */
    private List invitedMembers = new ArrayList();
    /**
     * Invitation id passed to newInstance; when it matches a member's invite_id, that member's
     * agent dialog opens after the first fetched load.
     */
    private String invitedId;
    private HostingAgent hostingAgent;
    /**
     * Latest visitorResponse.result; updateView also reads it to hide bottomText and countText
     * when it is empty.
     */
    List visitors = new ArrayList();
    /**
     * Maps a section title to an ArrayList of Visitor or Member items; the LinkedHashMap keeps
     * insertion order, which is the order the sections reach the adapter. It lives on the
     * fragment, so a recreated view reuses it instead of reloading.
     */
    private LinkedHashMap sectionedItems = new LinkedHashMap();
    private final String invitedSectionTitle = "Agents you've invited";
    private final String requestedSectionTitle = "Agents asking to host";
    /**
     * Non-null only while sign-in is outside its time window (set in updateSignInButton);
     * onSignInClick then shows this text instead of starting sign-in.
     */
    private String signInMessage = null;
    /**
     * Row callbacks from the adapter; items are Visitor or Member objects, the only types
     * buildSections puts into sections.
     */
    private VisitorListAdapter.ActionListener visitorListener = new VisitorListAdapter.ActionListener() {
        @Override
        public void onRemoveVisitor(VisitorListAdapter.VisitorViewHolder viewHolder, String sectionTitle, Visitor visitor) {
            showRemoveVisitorDialog(viewHolder, sectionTitle, visitor);
        }

        @Override
        public void onItemClicked(Object item) {
            if (item instanceof Visitor) {
                Visitor visitor = (Visitor) item;
                // True only for the exact string "1"; the flag is handed to whichever detail
                // screen opens.
                final boolean openHouseClaimed = openHouse.claimed.equals("1");
                if (visitor.usertype.equalsIgnoreCase("agent")) {
                    // Show agent detail screen
                    requireVisitorActivity().replaceFragment(VisitorDetailFragment.newInstance(visitor, openHouseClaimed));
                } else {
                    // Show buyer detail screen
                    requireVisitorActivity().replaceFragment(OpenHouseVisitorFragment.newInstance(visitor, openHouseClaimed));
                }
            } else {
                // Anything that is not a Visitor is cast to Member: a "requested" member opens the
                // agent dialog, and any other invite_type opens the cancel-invite prompt.
                Member member = (Member) item;
                if (member.invite_type.equalsIgnoreCase("requested")) {
                    OpenHouseUtils.showAgentDialog(OpenHouseDetailFragment.this, member, openHouse, detailResponse.fullstreetaddress);
                } else {
                    showCancelInviteDialog(member, openHouse);
                }
            }
        }
    };

    /**
     * The keys written here must match the ones x2 reads back.
     */
    public static OpenHouseDetailFragment newInstance(OpenHouseDetailResponse detailResponse, OpenHouse openHouse, String invitationId) {
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", detailResponse);
        args.putParcelable("OPENHOUSE", openHouse);
        args.putString("INVITED_ID", invitationId);

        OpenHouseDetailFragment fragment = new OpenHouseDetailFragment();
        fragment.I3(args);
        return fragment;
    }

    @Override
    public View B2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is the only handle to the views; every method below reads it.
        binding = ListScreenBinding.inflate(inflater, container, false);
        return binding.b();
    }

    @Override
    public void E2() {
        // From here on binding is null, so view updates belong between B2 and E2.
        binding = null;
        super.E2();
    }

    @Override
    public void N2() {
        super.N2();
        // Stops the periodic refresh; it restarts only through updateView or the error path of
        // loadVisitorData.
        cancelRefreshTimer();
    }

    @Override
    public void S2() {
        super.S2();
        // visitorAdapter is still null right after W2 while loadInitialData is pending, so this
        // reload runs only once a list has been shown and does not add a second fetch on first
        // display.
        if (visitorAdapter != null) {
            binding.paneOne.setVisibility(View.GONE);
            loadVisitorData();
        }
    }

    @Override
    public void W2(View view, Bundle savedInstanceState) {
        super.W2(view, savedInstanceState);

        final View rootView = view;
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                f_2 insetsCompat = i0_2.v(insets, v)
                        .f(i0_2.m_2.d());
                // Pads appBar at the top by the inset's b value, and paneTwo and the header
                // content at the bottom by its d value; the insets are returned unchanged.
                binding.appBar.setPadding(0, insetsCompat.b, 0, 0);
                binding.paneTwo.setPadding(0, 0, 0, insetsCompat.d);
                binding.headerPanel.contentLayout.setPadding(0, 0, 0, insetsCompat.d);
                return insets;
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_back_action);
        binding.toolbar.setOverflowIcon(N1().getDrawable(R.drawable.ic_overflow));
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUp(v);
            }
        });
        binding.toolbar.x(R.menu.navigation_menu);
        binding.toolbar.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        // Needs listing and openHouse from x2; it sets the initial state of the sign-in button.
        this.bindHeader();

        // Cleared so that updateView builds a fresh adapter for this new RecyclerView.
        visitorAdapter = null;
        // Empty sections mean nothing was loaded yet, or the last load produced no sections, so it
        // fetches. Otherwise it rebuilds from the cached sections with restored=true, which skips
        // the invited-member dialog.
        if (sectionedItems.size() == 0) {
            loadInitialData();
        } else {
            updateView(true);
        }

        // Pull-to-refresh goes through loadVisitorData, whose success and error paths both turn
        // the refresh indicator off.
        binding.refreshLayout.setOnRefreshListener(() -> loadVisitorData());
        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClick(v);
            }
        });
        binding.emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReportClick(v);
            }
        });
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoticeBanner(v);
            }
        });
        binding.iconTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAgentClick(v);
            }
        });
        binding.bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInviteAgentClick(v);
            }
        });
        binding.headerPanel.revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRevokeAccessClick(v);
            }
        });
    }

    @Override
    public void s2(int requestCode, int resultCode, Intent data) {
        super.s2(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK marks the open house claimed; the next buildSections and
        // updateView then use claimed sections, no dragging and the claimed flag on item clicks.
        if (requestCode == 1) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                openHouse.claimed = "1";
            }
        }
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);
        detailResponse = (OpenHouseDetailResponse) q1().getParcelable("OPENHOUSE_DETAIL");
        openHouse = (OpenHouse) q1().getParcelable("OPENHOUSE");
        invitedId = q1().getString("INVITED_ID");
        // listing comes from the host activity's intent and may be null; bindHeader and the share
        // menu check for that.
        listing = (Listing) e1().getIntent().getParcelableExtra("LISTING_DETAIL");
    }

    void loadOpenHouse() {
        // Sends revokeAccess for openHouse.oid through the same scheduler, progress and lifecycle
        // transformers as the other requests; failures go to OpenHouseUtils.reportError.
        OpenHouseRepository.getInstance()
                .revokeAccess(openHouse.oid)
                .compose(RxSchedulers.<OpenHouseResponse>getSchedulerTransformer())
                .compose(this.<OpenHouseResponse>withProgress())
                .compose(this.<OpenHouseResponse>bindToLifecycle())
                .subscribe(openHouseResponse -> OpenHouseDetailFragment.onOpenHouseLoaded(openHouseResponse),
                        throwable -> OpenHouseUtils.reportError(throwable));
    }

    private static void onOpenHouseLoaded(OpenHouseResponse openHouseResponse) {

    }

    private void buildSections() {
        // Rebuilt from scratch on each load, so the sections reflect only the latest visitors and
        // invitedMembers.
        sectionedItems.clear();
        // Claimed: only the visitor section. Unclaimed: the agent sections first, then the visitor
        // section.
        if (openHouse.claimed.equalsIgnoreCase("1")) {
            if (this.visitors != null && this.visitors.size() > 0){
                final String sectionTitle = String.format("%s\t\t%s - %s",
                        ShareUtils.formatOrdinalDate(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate));
                final ArrayList items = new ArrayList();
                items.addAll(this.visitors);
                sectionedItems.put(sectionTitle, items);
            }
        } else {
            if (this.invitedMembers != null && this.invitedMembers.size() > 0) {
                // Only a member whose invite_status is exactly "invited" or "open" is kept. It
                // goes under invitedSectionTitle when invite_type is "invited" (any case),
                // otherwise under requestedSectionTitle. Example: A (type invited, status open), B
                // (type requested, status invited) and C (type invited, status accepted) give
                // invited [A] and asking [B], and C is dropped. Section order follows the first
                // kept member of each kind.
                for (int i = 0; this.invitedMembers != null && i < this.invitedMembers.size(); i++) {
                    final ArrayList items = new ArrayList();
                    items.add(this.invitedMembers.get(i));
                    String sectionTitle = requestedSectionTitle;
                    if (((Member)this.invitedMembers.get(i)).invite_type.equalsIgnoreCase("invited")) {
                        sectionTitle = invitedSectionTitle;
                    }
                    if (((Member) this.invitedMembers.get(i)).invite_status.equals("invited") || ((Member) this.invitedMembers.get(i)).invite_status.equals("open")) {
                        if (sectionedItems.containsKey(sectionTitle)) {
                            ArrayList existingItems = (ArrayList) sectionedItems.get(sectionTitle);
                            existingItems.addAll(items);
                        } else {
                            sectionedItems.put(sectionTitle, items);
                        }
                    }
                }
            }
        }

        // In the claimed case this key already exists, so put replaces the list but keeps its
        // first position. The title format must stay identical to the one updateView checks.
        if (this.visitors != null && this.visitors.size() > 0) {
            String sectionTitle = String.format("%s\t\t%s - %s",
                    ShareUtils.formatOrdinalDate(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate));
            ArrayList items = new ArrayList();
            items.addAll(this.visitors);
            sectionedItems.put(sectionTitle, items);
        }
    }

    private void onNavigateUp(View view) {
        requireVisitorActivity().finish();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.menu_share_link:
                String url = null;
                // Archived listings share the report URL built from listingid; all others share
                // openHouse.shareUrl.
                if (listing != null && listing.archive) {
                    url = OpenHouseUtils.buildReportUrl(detailResponse.listingid);
                } else {
                    url = openHouse.shareUrl;
                }
                // When c_2.i does not accept the url nothing is shared, but the item still counts
                // as handled.
                if (!c_2.i(url)) {
                    return true;
                } else {
                    // Share text is the street address, city and state joined by ", ".
                    ShareUtils.shareLinkAsync(this.getContext(), url, String.format("%s, %s, %s", detailResponse.fullstreetaddress, detailResponse.city, detailResponse.state));
                    return true;
                }
            case R.id.menu_import:
                // importUrl is set only by a completed load, so before that it is null and goes
                // through the same c_2.i check.
                if (!c_2.i(importUrl)) {
                    return true;
                } else {
                    ShareUtils.openUrl(importUrl, this.getContext());
                    return true;
                }
            case R.id.menu_download:
                downloadVisitorList();
                return true;
            default:
                // Any other menu id is left unhandled.
                return false;
        }
    }

    private void onSignInClick(View view) {
        // Outside the sign-in window the dimmed button explains when sign-in opens.
        if (signInMessage != null) {
            new b_2.a_2(requireVisitorActivity()).g(signInMessage).k("Ok", null).o();
            return;
        }
        // Writes the open house id into the shared detailResponse before that object goes into the
        // sign-in intent.
        detailResponse.oid = openHouse.oid;
        U3(SignInLockActivity.createIntent(getContext(), detailResponse));
        requireVisitorActivity().overridePendingTransition(R.anim.account_activity_open_translate, R.anim.account_anim_stay_fading_out);
    }

    private void onReportClick(View view) {
        String reportUrl = detailResponse.reportUrl;
        // The report screen opens only for a non-empty reportUrl; otherwise the tap does nothing.
        if (reportUrl != null && !TextUtils.isEmpty(reportUrl)) {
            requireVisitorActivity().replaceFragment(OpenHouseReportFragment.newInstance(detailResponse));
        }
    }

    private void hideNoticeBanner(View view) {
        binding.paneOne.setVisibility(View.GONE);
    }

    private void onAddAgentClick(View view) {
        // The add and invite buttons both open the same agent search with detailResponse and
        // openHouse.
        U3(SearchAgentsActivity.createIntent(requireVisitorActivity(), detailResponse, openHouse));
    }

    private void onInviteAgentClick(View view) {
        U3(SearchAgentsActivity.createIntent(requireVisitorActivity(), detailResponse, openHouse));
    }

    private void onRevokeAccessClick(View view) {
        // hostingAgent comes from the last visitor response; the revoke button sits in
        // headerPanel, which updateView shows only when hostingAgent is non-null.
        String message = String.format("Do you want to revoke access of %s from hosting open house. Please confirm.", hostingAgent.agentkey);
        // The button labelled R.string.dialog_retry confirms, and RetryLoadListener then calls
        // loadOpenHouse, which sends revokeAccess.
        new b_2.a_2(requireVisitorActivity()).g(message)
                .h(T1(R.string.dialog_cancel), null)
                .k(T1(R.string.dialog_retry),
                        new RetryLoadListener(this)).o();
    }

    /**
     * Pairs one response of each request for loadVisitorData; combineVisitorData does the same for
     * loadInitialData.
     */
    private static CombineVisitorData buildCombinedData(VisitorResponse visitorResponse, InvitedAgentsApiResponse invitedAgentsApiResponse) {
        CombineVisitorData combineVisitorData = new CombineVisitorData();
        combineVisitorData.visitorResponse = visitorResponse;
        combineVisitorData.invitedAgentsApiResponse = invitedAgentsApiResponse;
        return combineVisitorData;
    }

    /**
     * Success path of loadVisitorData: stores the new fields, turns the refresh indicator off,
     * rebuilds the sections and updates the adapter, or builds one if none exists yet.
     */
    private void applyCombinedDataOnLoad(CombineVisitorData combineVisitorData) {
        VisitorResponse visitorResponse = combineVisitorData.visitorResponse;
        visitors = visitorResponse.result;
        importUrl = visitorResponse.importUrl;
        hostingAgent = visitorResponse.hostingAgent;
        InvitedAgentsApiResponse invitedAgentsApiResponse = combineVisitorData.invitedAgentsApiResponse;
        invitedMembers = invitedAgentsApiResponse.members;
        binding.refreshLayout.setRefreshing(false);
        buildSections();
        updateView(false);
    }

    private void loadInitialData() {
        final OpenHouseDetailFragment fragment  = this;
        // The combiner receives one visitor response and one invited-agents response. Unlike
        // loadVisitorData, this path adds withProgress and does not cancel the timer first.
        y_2.combineLatest(OpenHouseRepository.getInstance()
                .fetchVisitorList(openHouse.oid),
                OpenHouseRepository.getInstance().fetchInvitedAgents(openHouse.oid),
                (visitorResponse, invitedAgentsApiResponse) -> combineVisitorData(visitorResponse, invitedAgentsApiResponse))
           .compose(RxSchedulers.<CombineVisitorData>getSchedulerTransformer())
           .compose(this.<CombineVisitorData>withProgress())
           .compose(this.<CombineVisitorData>bindToLifecycle())
           .subscribe(data -> fragment.applyCombinedData(data),
                   throwable -> OpenHouseUtils.reportError(throwable));
    }

    private static CombineVisitorData combineVisitorData(VisitorResponse visitorResponse, InvitedAgentsApiResponse invitedAgentsApiResponse) {
        CombineVisitorData combineVisitorData = new CombineVisitorData();
        combineVisitorData.visitorResponse = visitorResponse;
        combineVisitorData.invitedAgentsApiResponse = invitedAgentsApiResponse;
        return combineVisitorData;
    }

    /**
     * Makes the same state changes as applyCombinedDataOnLoad; buildSections and setRefreshing run
     * in the other order, but both finish before updateView.
     */
    private void applyCombinedData(CombineVisitorData combineVisitorData) {
        VisitorResponse visitorResponse = combineVisitorData.visitorResponse;
        visitors = visitorResponse.result;
        importUrl = visitorResponse.importUrl;
        hostingAgent = visitorResponse.hostingAgent;
        InvitedAgentsApiResponse invitedAgentsApiResponse = combineVisitorData.invitedAgentsApiResponse;
        invitedMembers = invitedAgentsApiResponse.members;
        buildSections();
        binding.refreshLayout.setRefreshing(false);
        updateView(false);
    }

    private void updateView(boolean restored) {
        // Started on every view update; startRefreshTimer cancels the old timer first, so only one
        // timer runs at a time.
        startRefreshTimer();
        // A new adapter is built only after W2 cleared the old one; dragging is enabled only while
        // claimed is not "1".
        if (visitorAdapter == null) {
            // The invited-member dialog appears only when a fresh adapter is filled from a network
            // load, not on a restored view or on later refreshes.
            if (!restored) {
                this.scrollToInvitedMember();
            }
            visitorAdapter = new VisitorListAdapter(requireVisitorActivity());
            visitorAdapter.setData(this.sectionedItems);
            visitorAdapter.setListener(visitorListener);
            final boolean mutable = !openHouse.claimed.equals("1");
            visitorAdapter.setDraggable(mutable);
            binding.recyclerView.setAdapter(visitorAdapter);
        } else {
            visitorAdapter.setData(sectionedItems);
            visitorAdapter.j();
        }

        // With no sections, listLayout replaces the list and the notice pane is hidden.
        if (this.sectionedItems.size() == 0) {
            binding.listLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.paneOne.setVisibility(View.GONE);
        } else {
            binding.listLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }

        // With a hosting agent the header shows their name, office and photo, and the sign-in
        // button is disabled whatever bindHeader chose.
        if (this.hostingAgent != null) {
            binding.headerPanel.agentNameText.setText(this.hostingAgent.name);
            binding.headerPanel.officeNameText.setText(this.hostingAgent.officename);
            com.squareup.picasso.u_2.g().k(this.hostingAgent.photo)
                    .e()
                    .a()
                    .j(R.drawable.agent_placeholder)
                    .h(binding.headerPanel.agentPhoto);
            binding.headerPanel.b().setVisibility(View.VISIBLE);
            // Only an empty, non-null visitor list hides these; a null list leaves them as they
            // were.
            if (this.visitors != null && this.visitors.size() == 0) {
                binding.bottomText.setVisibility(View.GONE);
                binding.countText.setVisibility(View.GONE);
            }
            this.updateSignInButton(false, false);
        } else {
            binding.headerPanel.b().setVisibility(View.GONE);
        }

        // Uses the same title format as buildSections; emptyLayout appears whenever the visitor
        // section is missing and shows the open house date and time range instead.
        final String sectionTitle = String.format("%s\t\t%s - %s",
                ShareUtils.formatOrdinalDate(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate));
        if (sectionedItems.isEmpty() || !sectionedItems.containsKey(sectionTitle)) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emailText.setText(ShareUtils.formatOrdinalDate(openHouse.fromdate));
            binding.statusText.setText(String.format("%s - %s", ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate)));
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    private void bindHeader() {
        binding.footerText.setText(detailResponse.fullstreetaddress);
        binding.nameText.setText(String.format(T1(R.string.open_house_visitor_title), openHouse.type));
        // A missing listing, a hosting listing ("1", any case) or an archived one hides the
        // agent-invite controls. With a null listing updateSignInButton is not called, so the
        // sign-in button keeps its layout state.
        if (this.listing == null || this.listing.hosting.equalsIgnoreCase("1") || this.listing.archive) {
            binding.iconTwo.setVisibility(View.GONE);
            binding.bottomText.setVisibility(View.GONE);
            binding.countText.setVisibility(View.GONE);
            binding.messageText.setVisibility(View.VISIBLE);
            binding.iconOne.setVisibility(View.VISIBLE);
            if (this.listing != null) {
                if (!listing.archive) {
                    updateSignInButton(true, false);
                } else {
                    updateSignInButton(false, false);
                    binding.paneOne.setVisibility(View.GONE);
                }
            }
        } else if (openHouse.claimed.equals("1")) {
            this.updateSignInButton(false, false);
        } else {
            this.updateSignInButton(true, false);
        }
    }

    //  Handles the logic for the signButton state
    private void updateSignInButton(boolean visible, boolean openedFromNotice) {
        // visible only sets the enabled state; outside the time window the button stays enabled
        // but is dimmed to 0.3 alpha, so a tap shows signInMessage.
        binding.addButton.setEnabled(visible);
        if (visible) {
            final long startDate = ShareUtils.parseToMillis(openHouse.fromdate);
            final long endDate = ShareUtils.parseToMillis(openHouse.todate);
            final long now = System.currentTimeMillis();
            // The window opens one hour before fromdate and closes at todate, with both ends
            // exclusive. Example: fromdate 14:00 and todate 16:00 allow 13:30 and 15:59, but not
            // 13:00 or 16:00.
            final boolean signInAllowed = now > startDate - TimeUnit.HOURS.toMillis(1) && now < endDate;
            if (signInAllowed) {
                signInMessage = null;
                binding.messageText.setVisibility(View.VISIBLE);
                binding.iconOne.setVisibility(View.VISIBLE);
            } else {
                this.signInMessage = String.format("Visitor Sign In on this Open House will start on %s at %s - %s",
                        OpenHouseUtils.formatDayLabel(new Date(startDate)), OpenHouseUtils.formatTime(new Date(startDate)), OpenHouseUtils.formatTime(new Date(endDate)));
                binding.paneOne.setVisibility(View.GONE);
                binding.iconTwo.setVisibility(View.VISIBLE);
                binding.messageText.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.GONE);
                binding.addButton.setAlpha(0.3f);
            }
        } else {
            binding.paneOne.setVisibility(View.GONE);
            // iconTwo shows here only when openedFromNotice is true, and every call in this class
            // passes false.
            binding.iconTwo.setVisibility(openedFromNotice ? View.VISIBLE : View.GONE);
            binding.messageText.setVisibility(View.GONE);
            binding.iconOne.setVisibility(View.GONE);
        }
    }

    /**
     * Called by pull-to-refresh, the timer, S2 and CancelInviteListener; it has no withProgress
     * step, and its error handler turns the refresh indicator off itself.
     */
    void loadVisitorData() {
        // Stopping the timer first means no tick can start a second request while this one runs;
        // updateView restarts it on success and the error handler restarts it on failure.
        this.cancelRefreshTimer();
        final OpenHouseDetailFragment fragment  = this;
        y_2.combineLatest(OpenHouseRepository.getInstance()
                        .fetchVisitorList(openHouse.oid),
                OpenHouseRepository.getInstance().fetchInvitedAgents(openHouse.oid),
                (visitorResponse, invitedAgentsApiResponse) -> buildCombinedData(visitorResponse, invitedAgentsApiResponse))
                .compose(RxSchedulers.<CombineVisitorData>getSchedulerTransformer())
                .compose(this.<CombineVisitorData>bindToLifecycle())
                .subscribe(data -> fragment.applyCombinedDataOnLoad(data),
                        throwable -> {
                            binding.refreshLayout.setRefreshing(false);
                            startRefreshTimer();
                            OpenHouseUtils.reportError(throwable);
                        });
    }

    private void showCancelInviteDialog(Member member, final OpenHouse openHouse) {
        // The Ok choice runs CancelInviteListener, which cancels member.invite_id and then
        // reloads; Cancel has no listener.
        new b_2.a_2(requireVisitorActivity()).g(String.format("Do you want to cancel your invitation to %s? Please confirm.", member.firstname))
                .d(false)
                .k("Ok", new CancelInviteListener(this, member, openHouse))
                .h("Cancel", null).o();
    }

    private void showRemoveVisitorDialog(VisitorListAdapter.VisitorViewHolder visitorViewHolder, String section, Visitor visitor) {
        final OpenHouseDetailFragment fragment = this;
        // Both choices first call swipeLayout.x(true) on the swiped row; only Ok goes on to the
        // delete request.
        new b_2.a_2(requireVisitorActivity())
                .g("Do you want to remove this user from visitor list. Please confirm ?")
                .d(false)
                .k("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.removeVisitor(visitorViewHolder, visitor, section, dialog, which);
            }
        }).h("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRemoveCancelled(visitorViewHolder, dialog, which);
            }
        }).o();
    }

    private static void onRemoveCancelled(VisitorListAdapter.VisitorViewHolder visitorViewHolder, DialogInterface dialogInterface, int which) {
        visitorViewHolder.binding.swipeLayout.x(true);
    }

    private void removeVisitor(VisitorListAdapter.VisitorViewHolder visitorViewHolder, Visitor visitor, String section, DialogInterface dialogInterface, int i) {
        final OpenHouseDetailFragment fragment = this;
        visitorViewHolder.binding.swipeLayout.x(true);
        // Deletes by open house id, visitor id and the signed-in user's memberNumber.
        OpenHouseRepository.getInstance().deleteVisitorList(openHouse.oid, visitor.id, OpenHouseRepository.getInstance().getUser().memberNumber)
                .compose(RxSchedulers.<OpenHouseResponse>getSchedulerTransformer())
                .compose(this.<OpenHouseResponse>withProgress())
                .compose(this.<OpenHouseResponse>bindToLifecycle())
                .subscribe(openHouseResponse -> fragment.onVisitorRemoved(section, visitor, openHouseResponse),
                        throwable -> OpenHouseUtils.reportError(throwable));
    }

    private void onVisitorRemoved(String section, Visitor visitor, OpenHouseResponse openHouseResponse) {
        // Only status "ok" removes the visitor locally. section must still be a key of
        // sectionedItems, and the visitor is matched with equals.
        if ("ok".equals(openHouseResponse.status)) {
            ((ArrayList) sectionedItems.get(section)).remove(visitor);
            visitorAdapter.setData(sectionedItems);
            visitorAdapter.j();
        }
        a_2.d(openHouseResponse.toString());
    }

    private void downloadVisitorList() {
        // Example: oid 42 gives the report URL followed by "?download=1&oid=42".
        String url = OpenHouseUtils.buildReportUrl(detailResponse.listingid) + "?download=1&oid=" + openHouse.oid;
        // The file is fetched with the user's userid; saveVisitorList passes the body to
        // ShareUtils.shareCsvFromResponse, titled with address, city and state.
        OpenHouseRepository.getInstance()
                .fetchContactsFile(OpenHouseRepository.getInstance().getUser().userid, url)
                .compose(RxSchedulers.<ResponseBody>getSchedulerTransformer())
                .compose(this.<ResponseBody>withProgress())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(responseBody -> OpenHouseDetailFragment.this.saveVisitorList(responseBody),
                        throwable -> OpenHouseUtils.reportError(throwable));
    }

    private void saveVisitorList(ResponseBody responseBody) {
        String title = String.format("%s, %s, %s", detailResponse.fullstreetaddress, detailResponse.city, detailResponse.state);
        ShareUtils.shareCsvFromResponse(this.getContext(), responseBody, title);
    }

    private void scrollToInvitedMember() {
        // Finds the first member whose invite_id equals invitedId and opens that member's agent
        // dialog; with no invitedId, or no match, nothing happens.
        if (!TextUtils.isEmpty(invitedId) && invitedMembers != null) {
            Member member = null;
            for (int i = 0; i < invitedMembers.size(); i++) {
                if (((Member) invitedMembers.get(i)).invite_id.equals(invitedId)) {
                    member = (Member) invitedMembers.get(i);
                    break;
                }
            }
            if (member != null) {
                OpenHouseUtils.showAgentDialog(this, member, openHouse, detailResponse.fullstreetaddress);
                return;
            }
        }
    }

    public void cancelRefreshTimer() {
        // Setting the field to null also makes refreshOnUiThread skip a tick that was already
        // running when the timer was cancelled.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void startRefreshTimer() {
        cancelRefreshTimer();
        // Schedules only while todate is still in the future, so refreshing stops after the open
        // house ends. Timer.schedule with a period repeats with fixed delay, the first run coming
        // after 3 minutes.
        if (ShareUtils.millisFromNow(openHouse.todate) > 0) {
            refreshTimer = new Timer();
            Timer timer = refreshTimer;
            TimerTask refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the work is handed to
                    // refreshOnUiThread.
                    OpenHouseDetailFragment.this.refreshOnUiThread();
                }
            };
            long interval = REFRESH_INTERVAL_MS;
            timer.schedule(refreshTask, interval, interval);
        }
    }

    private void refreshOnUiThread() {
        Activity activity = requireVisitorActivity();
        // Re-checks refreshTimer so a tick does not reload after cancelRefreshTimer;
        // loadVisitorData touches binding, so it is posted to the UI thread.
        if (activity != null && refreshTimer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadVisitorData();
                }
            });
        }
    }

    private VisitorActivity requireVisitorActivity() {
        // Casts the host; if the host is not a VisitorActivity, this throws ClassCastException.
        return (VisitorActivity) e1();
    }
}
