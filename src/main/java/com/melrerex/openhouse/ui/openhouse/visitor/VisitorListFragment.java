/*
 * Shows the visitors and agent invitations for one open house inside VisitorActivity, along with a
 * header of address, type, hosting agent and date. The arguments supply the detail response, the
 * open house and an optional invited id, and the activity intent supplies the listing. loadData
 * and reloadData fetch visitors and invited agents together and store them in fields.
 * buildSections then groups them into ordered sections, and renderContent pushes those into the
 * adapter and toggles the empty, host and date views. A Timer reloads every three minutes while
 * the open house has not ended; onPause stops it and each render restarts it.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.CombineVisitorData;
import com.melrerex.openhouse.data.model.HostingAgent;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.Visitor;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.invitation.SearchAgentsActivity;
import com.melrerex.openhouse.ui.openhouse.ReportFragment;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import logging.util.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle order matters here: onCreate reads the arguments, onViewCreated either fetches or
 * re-renders cached sections, and onResume reloads only once an adapter exists.
 */
public class VisitorListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image)
    RoundedImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.office)
    TextView office;
    @BindView(R.id.host_container)
    LinearLayout hostContainer;
    @BindView(R.id.date_container)
    LinearLayout dateContainer;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.category)
    TextView openHouseCategory;
    @BindView(R.id.report)
    ImageView report;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.revoke_access)
    TextView revokeAccess;
    @BindView(R.id.host)
    LinearLayout host;
    @BindView(R.id.lock_description)
    TextView lockDescription;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.invite_desc)
    TextView inviteDesc;
    @BindView(R.id.no_visitor_desc)
    TextView noVisitorDesc;
    @BindView(R.id.iv_invite)
    ImageView ivInvite;
    @BindView(R.id.iv_arrow_illustraton)
    ImageView ivArrowIllustraton;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.lock_description_container)
    RelativeLayout lockDescriptionContainer;
    /**
     * Replaced wholesale by each successful load, so it may become whatever the server returns,
     * including null; the later code checks for null before reading its size.
     */
    List<Visitor> visitors = new ArrayList<>();
    private CombineVisitorAndAgentInvitationAdapter adapter;
    private OpenHouseDetailResponse detailResponse;
    private OpenHouse openHouse;
    private HostingAgent hostingAgent;
    /**
     * Same replacement rule as visitors; it holds the raw invitation list that buildSections
     * filters and showInvitedMember searches.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Maps each section header to its rows. Insertion order is kept, so agent groups inserted
     * first appear above the visitor section. The map is a field, so it survives view recreation;
     * onViewCreated uses a non-empty map to skip the network fetch.
     */
    private LinkedHashMap<String, ArrayList<Object>> sections = new LinkedHashMap<>();
    private String invitedId;
    /**
     * Three minutes is 180000 ms. It is used as both the initial delay and the period of the
     * refresh timer.
     */
    private static long refreshIntervalMillis = TimeUnit.MINUTES.toMillis(3);
    private Timer refreshTimer;
    /**
     * Non-null means the sign-in window is not open yet: a fab tap then shows this text instead of
     * launching sign-in.
     */
    private String lockMessage = null;
    private Listing listing;
    /**
     * These two strings are used as map keys in sections, so rows with the same header are
     * appended to one group.
     */
    private final String agentsInvitedTitle = "Agents you've invited";
    private final String agentsAskingTitle = "Agents asking to host";
    /**
     * Receives taps and swipes from the adapter. Rows are either Visitor or Member objects,
     * matching what buildSections puts into sections.
     */
    private CombineVisitorAndAgentInvitationAdapter.OnItemActionListener itemListener = new CombineVisitorAndAgentInvitationAdapter.OnItemActionListener() {
        @Override
        public void onMemberAction(Object data) {
            if (data instanceof Visitor) {
                Visitor visitor = (Visitor) data;

                // The claimed flag is a string compared exactly with "1", and it is passed on so
                // the detail screen can adapt to claimed open houses.
                final boolean openHouseClaimed = openHouse.claimed.equals("1");

                // Agent visitors open the agent detail screen; any other usertype opens the buyer
                // detail screen.
                if (visitor.usertype.equalsIgnoreCase("agent")) {
                    getVisitorActivity().showFragment(VisitorAgentDetailFragment.newInstance(visitor, openHouseClaimed));
                } else {
                    getVisitorActivity().showFragment(VisitorBuyerDetailFragment.newInstance(visitor, openHouseClaimed));
                }
            } else {
                // Any row that is not a Visitor is cast to Member, which holds because
                // buildSections only inserts those two types.
                Member member = (Member) data;
                // Agents who requested to host get the accept/decline dialog; all other invite
                // types go to the cancel-invitation confirmation.
                if (member.invite_type.equalsIgnoreCase("requested"))
                    Utils.showAcceptDeclineDialog(VisitorListFragment.this, member, openHouse, detailResponse.fullstreetaddress);
                else
                    cancelInvitation(member, openHouse);
            }
        }

        // Triggered by a swipe on a visitor row. The holder is passed along so the swipe can be
        // closed whichever button the user picks.
        @Override
        public void onVisitorAction(CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder swipeViewHolder, String sectionKey, Visitor visitorObject) {
            confirmRemoveVisitor(swipeViewHolder, sectionKey, visitorObject);
        }
    };

    /**
     * Returns null once the fragment is detached, which onRefreshTick checks before posting work.
     */
    private VisitorActivity getVisitorActivity() {
        return (VisitorActivity) getActivity();
    }

    /**
     * These bundle keys must match the ones read in onCreate. Fragments built any other way have
     * no arguments and fail there.
     */
    public static VisitorListFragment newInstance(OpenHouseDetailResponse detailResponse, OpenHouse openHouse, String invitedId) {
        VisitorListFragment fragment = new VisitorListFragment();
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", detailResponse);
        args.putParcelable("OPENHOUSE", openHouse);
        args.putString("INVITED_ID", invitedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getArguments is non-null, so the fragment must come from newInstance.
        detailResponse = getArguments().getParcelable("OPENHOUSE_DETAIL");
        openHouse = getArguments().getParcelable("OPENHOUSE");
        invitedId = getArguments().getString("INVITED_ID");
        // The listing comes from the host activity's intent rather than the arguments and may be
        // null; updateHeaderViews handles the null case.
        listing = getActivity().getIntent().getParcelableExtra("LISTING_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_list, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // Back navigation closes the whole activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getVisitorActivity().finish());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsTracker.trackScreen("V1a-ohr-OpenHouseVisitorList");

        updateHeaderViews();

        // A recreated view has a new RecyclerView with no adapter, so clearing it forces
        // renderContent to build and attach a fresh one.
        adapter = null;
        // An empty map means nothing was loaded yet, so fetch. Otherwise re-render from cache with
        // cached=true, which also keeps the invited-member dialog from reappearing.
        if (sections.size() == 0) {
            loadData();
        } else {
            renderContent(true);
        }

        // Pull-to-refresh uses the silent reload path, with no loading dialog.
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
    }

    /**
     * Decides whether inviting agents is allowed. The first branch covers a known listing with
     * hosting not "1" that is not archived: invites are disabled if the open house is claimed and
     * enabled otherwise. Everything else lands in the else branch.
     */
    private void updateHeaderViews() {

        toolbarTitle.setText(detailResponse.fullstreetaddress);

        openHouseCategory.setText(String.format(getString(R.string.open_house_public), openHouse.type));

        // If listing is archived then don't do invite and for archive OH don't show lock.
        if (listing != null && !listing.hosting.equalsIgnoreCase("1") && !listing.archive)
            if (openHouse.claimed.equals("1")) {
                updateInviteState(false, false);
            } else {
                updateInviteState(true, false);
            }
        else {
            //hiding lock screen for archive listing
            ivInvite.setVisibility(View.GONE);
            tvInvite.setVisibility(View.GONE);
            inviteDesc.setVisibility(View.GONE);
            noVisitorDesc.setVisibility(View.VISIBLE);
            ivArrowIllustraton.setVisibility(View.VISIBLE);

            // A known, non-archived listing enables invites. An archived one disables them and
            // hides the lock banner. A null listing calls neither, leaving the visibility set just
            // above.
            if (listing != null && !listing.archive)
                updateInviteState(true, false);
            else if (listing != null && listing.archive) {
                updateInviteState(false, false);
                lockDescriptionContainer.setVisibility(View.GONE);
            }
        }


    }

    /**
     * The setAlpha flag only affects whether ivInvite stays visible in the disabled branch; in the
     * enabled branch it is ignored.
     */
    private void updateInviteState(boolean enabled, boolean setAlpha) {
        fab.setEnabled(enabled);
        if (enabled) {
            final long from = AnalyticsTracker.parseMillis(openHouse.fromdate);
            final long to = AnalyticsTracker.parseMillis(openHouse.todate);
            final long now = System.currentTimeMillis();

            // The live window runs from one hour before the start until the end. Example: from
            // 14:00, to 16:00. At 13:30, now is after 13:00 and before 16:00, so it is live. At
            // 12:30 it is not, and lockMessage is built.
            final boolean isLive = now > from - TimeUnit.HOURS.toMillis(1) && now < to;
            if (!isLive) {
                lockMessage = String.format("Visitor Sign In on this Open House will start on %s at %s - %s",
                        Utils.formatRelativeDay(new Date(from)), Utils.formatTime(new Date(from)), Utils.formatTime(new Date(to)));

                lockDescriptionContainer.setVisibility(View.GONE);
                ivInvite.setVisibility(View.VISIBLE);
                noVisitorDesc.setVisibility(View.GONE);
                ivArrowIllustraton.setVisibility(View.GONE);
                // The fab stays enabled but dimmed, so a tap still reaches onClick and shows
                // lockMessage.
                fab.setAlpha(0.3f);
            } else {
                lockMessage = null;
                noVisitorDesc.setVisibility(View.VISIBLE);
                ivArrowIllustraton.setVisibility(View.VISIBLE);
            }
        } else {
            //hiding lock screen for claimed OH
            lockDescriptionContainer.setVisibility(View.GONE);
            // When disabled, the invite icon is shown only if setAlpha is true. Every caller in
            // this class passes false.
            ivInvite.setVisibility(setAlpha ? View.VISIBLE : View.GONE);
            noVisitorDesc.setVisibility(View.GONE);
            ivArrowIllustraton.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the accept/decline dialog for the member whose invite_id matches the id passed in the
     * arguments. Only the first match is used, and nothing happens when the id is empty or no
     * member matches.
     */
    private void showInvitedMember() {
        if (!TextUtils.isEmpty(invitedId) && members != null) {
            Member invitedMember = null;
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).invite_id.equals(invitedId)) {
                    invitedMember = members.get(i);
                    break;
                }
            }

            if (invitedMember != null)
                Utils.showAcceptDeclineDialog(VisitorListFragment.this, invitedMember, openHouse, detailResponse.fullstreetaddress);
        }
    }

    /**
     * The cached flag only controls whether the invited-member dialog may be shown; everything
     * else renders the same from the current fields.
     */
    private void renderContent(boolean cached) {

        // Each render restarts the timer. This is how reloadData, which stops the timer before
        // fetching, gets it running again after a successful load.
        startRefreshTimer();

        // A null adapter means this is the first render since the view was created. That is the
        // only time the invited-member dialog can appear, and only when the data is fresh.
        if (adapter == null) {
            if (!cached) {
                showInvitedMember();
            }

            adapter = new CombineVisitorAndAgentInvitationAdapter(getVisitorActivity());
            adapter.setItems(sections);
            adapter.setListener(itemListener);
            // Swipe-to-remove is allowed only while the open house is unclaimed.
            adapter.setSwipeEnabled(!openHouse.claimed.equals("1"));

            recyclerView.setAdapter(adapter);

        } else {
            adapter.setItems(sections);
            adapter.notifyDataSetChanged();
        }

        // With no sections at all the empty view replaces the list, and the lock banner is hidden
        // as well.
        if (sections.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lockDescriptionContainer.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // A hosting agent fills the host header from the container's own child views.
        if (hostingAgent != null) {
            ((TextView) hostContainer.findViewById(R.id.name)).setText(hostingAgent.name);
            ((TextView) hostContainer.findViewById(R.id.office)).setText(hostingAgent.officename);
            // An empty photo string is passed to Picasso as null, so only the placeholder is
            // shown.
            Picasso.with(OpenHouseApplication.getInstance())
                    .load(TextUtils.isEmpty(hostingAgent.photo) ? null : hostingAgent.photo)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.agent_thumb_empty_state)
                    .into((ImageView) hostContainer.findViewById(R.id.image));

            hostContainer.setVisibility(View.VISIBLE);

            if (visitors != null && visitors.size() == 0) {
                tvInvite.setVisibility(View.GONE);
                inviteDesc.setVisibility(View.GONE);
            }

            // Having a hosting agent disables invites, overriding what updateHeaderViews chose.
            updateInviteState(false, false);
        } else {
            hostContainer.setVisibility(View.GONE);
        }

        // Built exactly like the visitor header in buildSections. If the list already has that
        // section, its header shows the date, so the separate date bar is hidden to avoid showing
        // it twice.
        String key = String.format("%s\t\t%s - %s", AnalyticsTracker.formatDate(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.todate));

        if (sections.isEmpty() || !sections.containsKey(key)) {
            dateContainer.setVisibility(View.VISIBLE);
            date.setText(AnalyticsTracker.formatDate(openHouse.fromdate));
            time.setText(String.format("%s - %s", AnalyticsTracker.formatTimeOfDay(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.todate)));
        } else {
            dateContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Asks before removing a visitor and closes the swipe on either button. Only an "ok" status
     * removes the row, and only from the section copy; the visitors field keeps the entry until
     * the next load replaces it.
     */
    private void confirmRemoveVisitor(CombineVisitorAndAgentInvitationAdapter.VisitorViewHolder viewHolder, String sectionKey, Visitor visitorObject) {
        new AlertDialog.Builder(getVisitorActivity())
                .setMessage("Do you want to remove this user from visitor list. Please confirm ?")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> {
                    viewHolder.swipeRevealLayout.close(true);
                    //call the remove API
                    DataManager.getInstance().removeVisitor(openHouse.oid, visitorObject.id, DataManager.getInstance().getUser().memberNumber)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(applyLoadingDialogToObservable())
                            .compose(bindToLifecycle())
                            .subscribe(response -> {
                                if ("ok".equals(response.status)) {
                                    // The section for sectionKey must still exist. If it becomes
                                    // empty, its header remains until the next buildSections.
                                    sections.get(sectionKey).remove(visitorObject);
                                    adapter.setItems(sections);
                                    adapter.notifyDataSetChanged();
                                }

                                // The response is logged whatever its status, so a non-"ok" reply
                                // leaves the list unchanged and shows nothing to the user.
                                Logger.log(response.toString());

                            }, Utils::handleNetworkError);
                })
                .setNegativeButton("Cancel", (dialog, which) -> viewHolder.swipeRevealLayout.close(true))
                .show();
    }

    /**
     * After the server answers, the whole list is reloaded whatever the response contains. Errors
     * go to the shared network error handler.
     */
    private void cancelInvitation(Member member, OpenHouse openHouse) {
        new AlertDialog.Builder(getVisitorActivity())
                .setMessage(String.format("Do you want to cancel your invitation to %s? Please confirm.", member.firstname))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DataManager.getInstance()
                                .cancelInvite(member.invite_id, openHouse.oid)
                                .compose(RxSchedulers.applySchedulers())
                                .compose(applyLoadingDialogToObservable())
                                .compose(bindToLifecycle())
                                .subscribe(response -> {
                                    Logger.logFormat("response: %s", response.toString());
                                    reloadData();
                                }, Utils::handleNetworkError);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Rebuilds sections from the visitors and members fields. A claimed open house shows only
     * visitors. Otherwise agent groups come first, then visitors. Example: A invited/open, B
     * requested/invited and C invited/declined give "Agents you've invited" holding A and "Agents
     * asking to host" holding B; C is dropped.
     */
    private void buildSections() {

        // Clearing first prevents stale rows from a previous load; an empty result leaves the map
        // empty, which renderContent shows as the empty view.
        sections.clear();

        if (openHouse.claimed.equalsIgnoreCase("1")) {
            if (visitors != null && visitors.size() > 0) {
                String header = String.format("%s\t\t%s - %s", AnalyticsTracker.formatDate(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.todate));
                ArrayList<Object> visitorss = new ArrayList<>();
                visitorss.addAll(visitors);
                sections.put(header, visitorss);
            }
        } else {

            if (members != null && members.size() > 0) {

                for (int i = 0; members != null && i < members.size(); i++) {
                    String header;
                    ArrayList<Object> childs = new ArrayList<>();
                    childs.add(members.get(i));
                    // Any invite_type other than "invited" (case ignored) is grouped under the
                    // asking header.
                    if (members.get(i).invite_type.equalsIgnoreCase("invited")) {
                        header = agentsInvitedTitle;
                    } else {
                        header = agentsAskingTitle;
                    }

                    // The status check is case-sensitive, and only "invited" or "open" rows are
                    // shown.
                    if (members.get(i).invite_status.equals("invited") || members.get(i).invite_status.equals("open")) {
                        if (sections.containsKey(header)) {
                            sections.get(header).addAll(childs);
                        } else {
                            sections.put(header, childs);
                        }
                    }
                }
            }

            if (visitors != null && visitors.size() > 0) {
                String header = String.format("%s\t\t%s - %s", AnalyticsTracker.formatDate(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.fromdate), AnalyticsTracker.formatTimeOfDay(openHouse.todate));
                ArrayList<Object> visitorss = new ArrayList<>();
                visitorss.addAll(visitors);
                // Copied into a new list so that removals in confirmRemoveVisitor edit the
                // section, not the visitors field.
                sections.put(header, visitorss);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with an OK result marks the open house claimed locally. No reload happens
        // here; onResume reloads when a list is already shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openHouse.claimed = "1";
        }
    }

    /**
     * The first fetch, shown with a loading dialog. combineLatest emits only once both requests
     * have produced a value, so the visitor and invitation data are always applied together.
     */
    private void loadData() {
        Observable.combineLatest(
                DataManager.getInstance().getVisitors(openHouse.oid),
                DataManager.getInstance().getInvitedAgents(openHouse.oid),
                (t1, t2) -> {
                    CombineVisitorData combineVisitorData = new CombineVisitorData();
                    combineVisitorData.visitorResponse = t1;
                    combineVisitorData.invitedAgentsApiResponse = t2;
                    return combineVisitorData;
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(combineData -> {
                    // Fields are written before buildSections because it reads them rather than
                    // taking parameters.
                    visitors = combineData.visitorResponse.result;
                    hostingAgent = combineData.visitorResponse.hostingAgent;
                    members = combineData.invitedAgentsApiResponse.members;

                    buildSections();
                    swipeRefreshLayout.setRefreshing(false);
                    renderContent(false);

                }, Utils::handleNetworkError);
    }

    /**
     * The refresh used by pull-to-refresh, timer ticks, cancellations and onResume. It runs
     * without a loading dialog. The timer is stopped first so no tick fires mid-request. On
     * success renderContent restarts the timer; on error it is restarted explicitly.
     */
    private void reloadData() {
        stopRefreshTimer();


        Observable.combineLatest(
                DataManager.getInstance().getVisitors(openHouse.oid),
                DataManager.getInstance().getInvitedAgents(openHouse.oid),
                (t1, t2) -> {
                    CombineVisitorData combineVisitorData = new CombineVisitorData();
                    combineVisitorData.visitorResponse = t1;
                    combineVisitorData.invitedAgentsApiResponse = t2;
                    return combineVisitorData;
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(combineData -> {
                    visitors = combineData.visitorResponse.result;
                    hostingAgent = combineData.visitorResponse.hostingAgent;
                    members = combineData.invitedAgentsApiResponse.members;

                    swipeRefreshLayout.setRefreshing(false);

                    buildSections();
                    renderContent(false);

                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    startRefreshTimer();
                    Utils.handleNetworkError(throwable);
                });
    }

    @OnClick({R.id.fab, R.id.report, R.id.share, R.id.revoke_access, R.id.iv_invite, R.id.tv_invite, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // lockMessage is set only when invites are enabled but the open house is not yet
                // live.
                if (lockMessage != null) {
                    new AlertDialog.Builder(getVisitorActivity())
                            .setMessage(lockMessage)
                            .setPositiveButton("Ok", null)
                            .show();
                } else {
                    // The open house oid is copied into detailResponse because that object alone
                    // is handed to the sign-in screen.
                    detailResponse.oid = openHouse.oid;
                    startActivity(SignInLockActivity.newIntent(getContext(), detailResponse));
                    getVisitorActivity().overridePendingTransition(R.anim.slide_in_up_activity_open, R.anim.slide_out_down_activity_open);
                }
                break;
            case R.id.report:
                // The report screen opens only when a report URL is present; otherwise the tap
                // does nothing.
                if (detailResponse.reportUrl != null && !TextUtils.isEmpty(detailResponse.reportUrl))
                    getVisitorActivity().showFragment(ReportFragment.newInstance(detailResponse));
                break;
            case R.id.share:
                AnalyticsTracker.shareText(
                        getContext(),
                        Utils.buildSaleUrl(detailResponse.fullstreetaddress, detailResponse.city, detailResponse.state, openHouse.mlsnum),
                        String.format("%s, %s, %s", detailResponse.fullstreetaddress, detailResponse.city, detailResponse.state)
                );
                break;
            case R.id.revoke_access:
                // Reads hostingAgent directly, so this button relies on a hosting agent having
                // been loaded.
                String revokeText = String.format("Do you want to revoke access of %s from hosting open house. Please confirm.", hostingAgent.agentkey);

                new AlertDialog.Builder(getVisitorActivity())
                        .setMessage(revokeText)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                revokeHostingAccess();
                            }
                        })
                        .show();
                break;
            // Both the invite icon and the invite text open the agent search for this open house.
            case R.id.iv_invite:
            case R.id.tv_invite:
                startActivity(SearchAgentsActivity.newIntent(getVisitorActivity(), detailResponse, openHouse));
                break;
            case R.id.cancel:
                // Dismisses the lock banner for the current view only; later header updates may
                // change its visibility again.
                lockDescriptionContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The success handler is empty, so the screen keeps showing the host until a later reload.
     */
    private void revokeHostingAccess() {
        DataManager.getInstance().revokeHostingAccess(openHouse.oid)
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                }, Utils::handleNetworkError);
    }


    /**
     * Schedules ticks only while the end time is ahead. Each tick calls reloadData, which stops
     * the timer, and the render then reschedules using a freshly computed remaining time. Example:
     * with 10 minutes left, a tick comes at 3 minutes and rescheduling happens with 7 left, and so
     * on. After the end, the next successful reload does not reschedule.
     */
    public void startRefreshTimer() {
        long millisUntilOpenHouseEnd = AnalyticsTracker.millisUntil(openHouse.todate);
        // Cancelling first keeps a single timer; otherwise repeated renders would stack parallel
        // timers and multiply reloads.
        stopRefreshTimer();
        if (millisUntilOpenHouseEnd > 0) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onRefreshTick();
                }
            }, refreshIntervalMillis, refreshIntervalMillis);
        }
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread, so the reload is posted to the UI thread. A null
     * timer means it was stopped, and a null activity means the fragment is detached; either skips
     * the tick.
     */
    private void onRefreshTick() {
        Activity activity = getVisitorActivity();
        if (activity != null && refreshTimer != null) {
            activity.runOnUiThread(this::reloadData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) // list already shown: hide the lock banner and refresh
        {
            lockDescriptionContainer.setVisibility(View.GONE);
            // On the first resume the adapter is still null because the initial load is
            // asynchronous, so only later resumes reload here, which also restarts the timer
            // stopped in onPause.
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means no background reloads run while the screen is not visible.
        stopRefreshTimer();
    }

}
