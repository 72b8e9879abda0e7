/*
 * Lets the user search agents by text and invite one of them to an open house. onCreate reads the
 * open house and its detail from the host activity's intent. onViewCreated styles the search box,
 * shows the address and time window, and turns query changes, debounced by 200 ms, into
 * searchAgents calls. Each response builds a new adapter and switches between the hint panel and
 * the result list, but only while the search box still holds the query that produced the response.
 * Tapping an agent either confirms and sends an invitation or, for an agent who is already
 * invited, goes straight to InvitationSentFragment in the host activity.
 */
package com.melrerex.openhouse.ui.invitation;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.AgentModel;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.jakewharton.rxbinding3.appcompat.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAgentsFragment extends BaseFragment {
    private OpenHouse openHouse;
    private OpenHouseDetailResponse openHouseDetail;
    private List<AgentModel> agents = new ArrayList<>();
    private SearchAgentAdapter adapter;

    @BindView(R.id.search_desc) LinearLayout searchDesc;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.search_view) SearchView searchView;
    @BindView(R.id.tv_OfficeName) TextView tvOfficeName;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_date) TextView tvDate;


    /**
     * The cast is unchecked, so this fragment must be hosted by SearchAgentsActivity.
     */
    private SearchAgentsActivity getHostActivity() {
        return (SearchAgentsActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are dereferenced later by the header text, the search and the invite calls,
        // so the starting intent must carry both under these keys.
        openHouse = getActivity().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = getActivity().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_agents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-SearchOpenHouse");
        // Makes the search plate background transparent and recolours the hint and text by looking
        // up the SearchView's internal child ids.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        SearchView.SearchAutoComplete searchAutoCompleteTextView = searchView.findViewById(R.id.search_src_text);
        searchAutoCompleteTextView.setHintTextColor(getResources().getColor(R.color.bluey_grey));
        searchAutoCompleteTextView.setTextColor(getResources().getColor(R.color.dark_grey_blue));

        // Tapping the magnifier icon closes the whole activity, so it acts as a back button.
        searchView.findViewById(R.id.search_mag_icon).setOnClickListener(v -> getActivity().finish());
        searchView.setQueryHint(getResources().getString(R.string.search));
        tvOfficeName.setText(openHouseDetail.fullstreetaddress);
        tvAddress.setText(String.format("%s,%s",openHouseDetail.city,openHouseDetail.state));
        // Puts the date on the first line and the open house's start and end times, joined by " -
        // ", on the second.
        tvDate.setText(String.format("%s\n%s - %s",AnalyticsTracker.formatDate(openHouse.fromdate),AnalyticsTracker.formatTime(openHouse.fromdate), AnalyticsTracker.formatTime(openHouse.todate)));
        // debounce waits until 200 ms pass with no new text, so typing "smi" quickly sends one
        // search for "smi" rather than three; debounce emits off the main thread, so observeOn
        // moves the work back before views are touched.
        RxSearchView.queryTextChanges(searchView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(query -> {
                    // queryTextChanges also emits the current, empty query on subscription, so the
                    // hint panel shows at start; an empty query never calls the server.
                    if (query.length() < 1) {
                        searchDesc.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        searchAgents(query.toString());
                    }
                });
    }

    private void searchAgents(String query) {
        DataManager.getInstance().searchAgents(openHouse.oid, query)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(resp -> {
                    // Replies can arrive out of order, so a reply whose query no longer matches
                    // the search box is dropped, and a slow reply for "sm" cannot overwrite the
                    // results for "smith".
                    if (!searchView.getQuery().toString().equals(query))
                        return;
                    agents = resp.agentModels;
                    // A fresh adapter per response replaces the whole list instead of changing the
                    // previous adapter's data.
                    adapter = new SearchAgentAdapter();
                    adapter.setAgents(agents);
                    adapter.setListener(this::onAgentClicked);
                    recyclerView.setAdapter(adapter);
                    updateEmptyState(agents, query);
                }, error -> {
                    // Shows a generic error toast only when Utils.handleNetworkError returns
                    // false.
                    if (!Utils.handleNetworkError(error))
                        Toast.makeText(getContext(), R.string.alrt_error, Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Hides the keyboard first so the dialog or the next fragment is not covered by it.
     */
    private void onAgentClicked(AgentModel agent) {
        Utils.hideKeyboardFrom(searchView, getActivity());
        if (agent.openhouse_invited==0) {
            // The format arguments are the agent's full name, the street address, the date, then
            // the start and end times, in that order.
            String message = String.format(getString(R.string.txt_invite_format), agent.firstname + " " + agent.lastname, openHouseDetail.fullstreetaddress, AnalyticsTracker.formatDate(openHouse.fromdate),AnalyticsTracker.formatTime(openHouse.fromdate), AnalyticsTracker.formatTime(openHouse.todate));
            new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        // The invitation goes to the server only after the user confirms with OK;
                        // Cancel just closes the dialog.
                        DataManager.getInstance().inviteAgent(openHouse.listingid, openHouse.oid, agent.agentkey)
                                .compose(RxSchedulers.applySchedulers())
                                .compose(bindToLifecycle())
                                .subscribe(resp -> {
                                    // A status of "error" in any letter case shows the server
                                    // message; any other status, including null, counts as success
                                    // and opens the sent screen.
                                    if (!"error".equalsIgnoreCase(resp.status))
                                        getHostActivity().showFragment(InvitationSentFragment.newInstance(agent, openHouseDetail.fullstreetaddress));
                                    else
                                        Toast.makeText(getActivity(), resp.message, Toast.LENGTH_SHORT).show();
                                }, error -> {
                                    if (!Utils.handleNetworkError(error))
                                        Toast.makeText(getContext(), R.string.alrt_error, Toast.LENGTH_SHORT).show();
                                });
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else {
            // An agent who is already invited skips the dialog and the server call.
            getHostActivity().showFragment(InvitationSentFragment.newInstance(agent, openHouseDetail.fullstreetaddress));
        }
    }

    /**
     * Repeats the stale-query check so a late call cannot change visibility for text the user has
     * since replaced.
     */
    private void updateEmptyState(List<AgentModel> agents, String query) {
        if (!searchView.getQuery().toString().equals(query))
            return;

        // Hide empty state
        searchDesc.setVisibility(View.GONE);

        // A null or empty result shows the hint panel in place of the list.
        if (agents == null || agents.isEmpty()) {
            searchDesc.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            searchDesc.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
