package app.openhouse;

import Ab.c_2;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.ui.base.BaseFragment;
import app.ui.binding.SearchAgentsBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.AgentModel;
import com.melrerex.openhouse.data.model.OfficeAgentsApiResponse;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.ui.invitation.SearchAgentsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nb.a_2;

/**
 * SearchAgentsFragment allows a user to search from the list of agents and to invite them to an open house.
 */
public class SearchAgentsFragment extends BaseFragment {

    private SearchAgentsBinding binding;

    private AgentListAdapter adapter;

    // Parameters
    private OpenHouse openHouse;
    private OpenHouseDetailResponse openHouseDetail;

    //Data
    private List agentModels = new ArrayList<>();

    /**
     * Searches for agents for this office.
     * @param name The agents name to be search for.
     */
    private void searchAgents(final String name) {

        // Each debounced query change issues its own request, so responses can arrive out of
        // order; onAgentsLoaded drops any whose query no longer matches the search box.
        // bindToLifecycle ends the request with the fragment.
        OpenHouseRepository.getInstance()
                .requestOfficeAgents(openHouse.oid, name)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe((OfficeAgentsApiResponse model) -> onAgentsLoaded(name, model),
                        this::showSearchError);
    }

    /**
     * Convenience method for getting the parent activity.
     *
     * @return The activity.
     */
    private SearchAgentsActivity getSearchAgentsActivity() {
        return (SearchAgentsActivity) e1();
    }

    /**
     * Called when the list of agents has been successfully loaded.
     * @param query The search term the agents were loaded for.
     * @param response The {@link OfficeAgentsApiResponse} containing the list of agents.
     */
    private void onAgentsLoaded(String query, OfficeAgentsApiResponse response) {

        // A response for a search term no longer in the search box is out of date and is ignored.
        if(!binding.searchView.getQuery().toString().equals(query))
            return;

        // The adapter is rebuilt on every response rather than updated, so the list always shows
        // exactly the latest accepted result set.
        agentModels = response.agentModels;

        // Update the list
        adapter = new AgentListAdapter();
        adapter.setAgents(agentModels);
        adapter.setListener(this::onAgentSelected);
        binding.agentList.setAdapter(adapter);

        // Update UI to match the results
        updateEmptyState(agentModels, query);
    }

    /**
     * Called when there's an error loading the list of agents.
     * @param t The {@link Throwable} thrown while loading agents.
     */
    private void showSearchError(final Throwable t) {

        if(!OpenHouseUtils.reportError(t)) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when inviting an agent via open house has succeeded.
     * @param model The {@link AgentModel} being invited.
     * @param response The {@link OpenHouseResponse} from the invitation request.
     */
    private void onInvitationSent(AgentModel model, OpenHouseResponse response) {

        //If the invitation fails, let the user know with an error message.
        if("error".equalsIgnoreCase(response.status)) {
            Toast.makeText(e1(), response.message, Toast.LENGTH_SHORT).show();
        }
        else {

            // Show agent after success.
            getSearchAgentsActivity().showFragment(
                    AgentDetailFragment.newInstance(model, openHouseDetail.fullstreetaddress)
            );

        }
    }

    /**
     * Called when there's an error inviting an agent via open house.
     * @param t The {@link Throwable} thrown while inviting the agent.
     */
    private void showInvitationError(final Throwable t) {

        if(!OpenHouseUtils.reportError(t)) {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a request to the server to send an invitation for the given agent.
     * @param model The {@link AgentModel} that holds the information for the invitation.
     * @param dialog The {@link DialogInterface} (not used).
     * @param which The click (not used).
     */
    private void sendInvitation(AgentModel model, DialogInterface dialog, int which) {

        OpenHouseRepository.getInstance()
                .inviteHost(openHouse.listingid, openHouse.oid, model.agentkey)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(it -> onInvitationSent(model, it), this::showInvitationError);
    }

    /**
     * Called when the close button has been clicked.
     * @param v The {@link View} that was clicked.
     */
    private void onCloseClicked(View v) {
        e1().finish();
    }

    /**
     * Called when the query has changed.
     * @param query The {@link CharSequence} containing the new query.
     */
    private void onQueryChanged(CharSequence query) {

        // An empty query shows the empty state without a request, so clearing the box never asks
        // the server for every agent.
        if (query.length() < 1) {
            binding.emptyState.setVisibility(View.VISIBLE);
            binding.agentList.setVisibility(View.GONE);
        } else {
            searchAgents(query.toString());
        }
    }

    /**
     * Called when an agent has been selected.
     * @param model The {@link AgentModel} representing the selection.
     */
    private void onAgentSelected(AgentModel model) {

        //Hide the keyboard
        OpenHouseUtils.hideKeyboard(binding.searchView, e1());

        //If this agent hasn't yet been invited, ask for permission to invite them.
        if (model.openhouse_invited == 0) {
            // The string resource is a format with five slots in this order: agent full name,
            // street address, ordinal date, start time, end time.
            final String message = String.format(
                    T1(R.string.oh_invite_agent),
                    model.firstname + " " + model.lastname,
                    openHouseDetail.fullstreetaddress,
                    ShareUtils.formatOrdinalDate(openHouse.fromdate),
                    ShareUtils.formatTimeOfDay(openHouse.fromdate),
                    ShareUtils.formatTimeOfDay(openHouse.todate));

            new AlertDialog.Builder(e1())
                    .g(message)
                    .k(T1(R.string.invite), (DialogInterface dialog, int which) -> sendInvitation(model, dialog, which))
                    .h(T1(R.string.cancel), null)
                    .o();
        }
        else {
            getSearchAgentsActivity().showFragment(AgentDetailFragment.newInstance(model, openHouseDetail.fullstreetaddress));
        }
    }

    /**
     * Shows either the list of agents or the empty state for the given results.
     * @param list The list of agents.
     * @param query The search term that was just entered.
     */
    private void updateEmptyState(List list, String query) {

        //This method might be called out of order if multiple text changes occur in a short amount of time.
        //If the search term no longer matches the text in the search box, it is out of date and must be ignored.
        if(!binding.searchView.getQuery().toString().equals(query))
            return;

        binding.emptyState.setVisibility(View.GONE);

        if (list == null || list.isEmpty()) {

            binding.emptyState.setVisibility(View.VISIBLE);
            binding.agentList.setVisibility(View.GONE);
        } else {

            binding.emptyState.setVisibility(View.GONE);
            binding.agentList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = SearchAgentsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void E2() {

        // The binding is cleared when the view is destroyed so later callbacks do not reach a
        // destroyed view; anything touching binding after this point fails with a null pointer.
        binding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Apply the system bar insets as padding on the top bar and the content.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                // Only system bar insets are applied: the top inset pads the top bar, the bottom
                // inset pads both the list and the empty state, so whichever is visible clears the
                // navigation bar.
                final Insets systemBarInset = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                binding.topBar.setPadding(0, systemBarInset.b, 0, 0);
                binding.agentList.setPadding(0, 0, 0, systemBarInset.d);
                binding.emptyState.setPadding(0, 0, 0, systemBarInset.d);

                // The insets are returned unconsumed so child views still receive them.
                return insets;
            }
        });

        //Make the background of the search view transparent.
        final View searchPlate = binding.searchView.findViewById(androidx.appcompat.R.id.search_plate);
        searchPlate.setBackgroundColor(N1().getColor(android.R.color.transparent));

        //Style the search edit text with the correct colors.
        final TextView searchText =
                (SearchView.SearchAutoComplete) binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(N1().getColor(R.color.search_hint));
        searchText.setTextColor(N1().getColor(R.color.search_text));

        //Handle clicks on the close button.
        binding.searchView.findViewById(androidx.appcompat.R.id.search_close_btn).setOnClickListener(this::onCloseClicked);

        //Set custom query hint
        binding.searchView.setQueryHint(N1().getString(R.string.oh_search_agents_hint));

        // Set info
        binding.address.setText(openHouseDetail.fullstreetaddress);
        // No space follows the comma, so city "Houston" and state "TX" show as "Houston,TX".
        binding.cityState.setText(String.format("%s,%s", openHouseDetail.city, openHouseDetail.state));
        binding.dates.setText(String.format("%s\n%s - %s",
                ShareUtils.formatOrdinalDate(openHouse.fromdate),
                ShareUtils.formatTimeOfDay(openHouse.fromdate),
                ShareUtils.formatTimeOfDay(openHouse.todate)));

        //Observe the text of the search view.
        a_2.a(binding.searchView)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(c_2.e())
                .compose(bindToLifecycle())
                .subscribe(this::onQueryChanged);
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);

        //Get the open house objects passed with the intent.
        openHouse = (OpenHouse) e1().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = (OpenHouseDetailResponse) e1().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }
}
