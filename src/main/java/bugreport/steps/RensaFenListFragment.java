/*
 * A fragment that shows the reproduction steps list with its header, or an empty-state label, and
 * acts as the RensaFenView its presenter talks to. onAttach picks up the host ScreenView, onCreate
 * swaps the toolbar title and creates the presenter, and setupViews wires the RecyclerView to a
 * RensaFenAdapter before asking the presenter for steps. The presenter answers through
 * showProgress, hideProgress and onStepsLoaded, and delete clicks return through onStepDeleted. On
 * teardown onDestroyView drops the views first, then onDestroy disposes the presenter and restores
 * the saved toolbar title.
 */
package bugreport.steps;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.library.CustomTexts;
import com.instabug.library.view.ProgressDialog;

import app.config2.StringResolver;
import app.screen2.ScreenView;

import core.ModuleInitializer;

import attachments.AttachmentRegistry;

import reporting.preview.PreviewStep;

import ui.base.BaseFragment;

import ui.list.AttachmentItem;

import java.util.ArrayList;

public class RensaFenListFragment extends BaseFragment implements RensaFenView {

    /**
     * Holds the toolbar title the host showed before this fragment replaced it; stays empty when
     * no ScreenView is attached.
     */
    private String description = "";
    private String title;

    private RecyclerView recyclerView;
    private RensaFenAdapter adapter;
    private TextView emptyLabel;
    private LinearLayout listContainer;
    /**
     * Set in onAttach only when the activity implements ScreenView; every use checks it for null.
     */
    private ScreenView callback;
    /**
     * Built lazily by showProgress, reused across calls and cleared in onDestroyView.
     */
    private ProgressDialog progressDialog;

    /**
     * Update the empty label background depending on the current theme
     */
    private void updateEmptyBackground() {
        // Only the light theme gets the light drawable. Any other theme value gets the dark
        // drawable, and the label's margins are also set to zero.
        if (AttachmentRegistry.getColorTheme() == com.instabug.library.InstabugColorTheme.InstabugColorThemeLight) {
            emptyLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ibg_bug_vus_empty_view_background_light));
        } else {
            emptyLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ibg_bug_vus_empty_view_background_dark));
            ViewGroup.MarginLayoutParams newLayoutParams = (ViewGroup.MarginLayoutParams) emptyLabel.getLayoutParams();
            newLayoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ibg_bug_fragment_repro_steps_list;
    }

    public static RensaFenListFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        RensaFenListFragment rensaFenListFragment = new RensaFenListFragment();
        // setArguments stores the bundle as the fragment arguments, so onCreate can read "title"
        // back through getArguments().
        rensaFenListFragment.setArguments(bundle);
        return rensaFenListFragment;
    }

    /**
     * These three getters pass a CustomTexts key and a fallback string resource to StringResolver
     * with the current context.
     */
    private String getHeaderText() {
        return StringResolver.resolveString(getContext(), CustomTexts.Key.REPRO_STEPS_LIST_DESCRIPTION, R.string.IBGRensaFenListHeader);
    }

    private String getEmptyStateText() {
        return StringResolver.resolveString(getContext(), CustomTexts.Key.REPRO_STEPS_LIST_EMPTY_STATE_DESCRIPTION, R.string.IBGRensaFenListEmptyStateLabel);
    }

    private String getProgressMessage() {
        return StringResolver.resolveString(getContext(), CustomTexts.Key.REPRO_STEPS_PROGRESS_DIALOG_BODY, R.string.instabug_str_dialog_message_preparing);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu at this point, so no option items show while this
        // fragment builds the menu.
        menu.clear();

    }

    @Override
    public void onDestroy() {
        // dispose cancels a pending background load and releases VisualUserStepsStore; presenter
        // is inherited from BaseFragment.
        if (presenter != null) {
            ((RensaFenPresenter) presenter).dispose();
        }
        if (callback != null) {
            callback.dismiss();
            // The host title saved in onCreate is restored when this fragment is torn down.
            callback.setToolbarTitle(description);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed only while the activity is alive and not finishing, but the
        // reference is dropped either way, so the next showProgress builds a new dialog.
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // Nulling these makes onStepsLoaded return early.
        recyclerView = null;
        listContainer = null;
        emptyLabel = null;
        adapter = null;
    }

    @Override
    public void openStep(PreviewStep step) {
        // replace removes every "_e", so a name like "home_e" is checked as "home". Steps that
        // fail ModuleInitializer.isValidName are ignored.
        String backgroundColor = step.getName().replace("_e", "");
        if (ModuleInitializer.isValidName(backgroundColor)) {
            if (callback != null) {
                callback.showResult(step);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button runs the activity's back handling, and the method still returns what
        // super gives.
        if (item.getItemId() == android.R.id.home && getActivity() != null) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        // findViewSafe can return null, so each view is checked before use.
        TextView headerTv = (TextView) findViewSafe(R.id.instabug_vus_list_header);
        if (headerTv != null) {
            headerTv.setText(getHeaderText());
        }

        // Only a ReportingContainerActivity host gets the back button content description.
        if (getActivity() instanceof ReportingContainerActivity) {
            ((ReportingContainerActivity) getActivity()).setBackButtonDescription(R.string.ibg_bug_visited_screen_back_btn_content_description);
        }

        emptyLabel = (TextView) findViewSafe(R.id.instabug_vus_empty_label);
        recyclerView = (RecyclerView) findViewSafe(R.id.instabug_vus_list);

        listContainer = (LinearLayout) findViewSafe(R.id.instabug_vus_list_container);
        if (listContainer != null) {
            // INVISIBLE hides the container but keeps its space in the layout until onStepsLoaded
            // shows it.
            listContainer.setVisibility(View.INVISIBLE);
        }

        // This fragment becomes the adapter's click listener; the presenter argument is null.
        adapter = new RensaFenAdapter(this, null);
        if (getContext() != null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            // Without a RecyclerView the method returns here and onListReady never runs. Without a
            // context the list is left unset, but onListReady still runs.
            if (recyclerView == null) return;

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);

            // fetchSteps shows a non-empty cached list at once; otherwise it shows progress and
            // loads in the background.
            if (presenter != null) {
                ((RensaFenPresenter) presenter).fetchSteps();
            }
        }
        onListReady(listContainer, headerTv);
    }

    /**
     * Hook called at the end of setupViews; either argument is null when findViewSafe found no
     * such view.
     */
    public void onListReady(LinearLayout listContainer, TextView headerTv) {
        //NO-OP
    }

    @Override
    public void showProgress() {
        // Three cases: a dialog already showing is left alone, an existing hidden one is shown
        // again, and with none a new one is built only if an activity is present.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
            return;
        }
        if (getActivity() == null) {
            return;
        }

        progressDialog = new ProgressDialog.Builder()
                .setMessage(getProgressMessage())
                .build(getActivity());
        progressDialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideProgress() {
        // Skipped once the activity is gone or finishing; the dialog object is kept for reuse.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStepsLoaded(ArrayList<AttachmentItem> items) {
        // Steps that arrive after the views are released in onDestroyView are ignored.
        if (listContainer == null || recyclerView == null || emptyLabel == null || adapter == null) {
            return;
        }
        // Both branches make the container visible, ending the INVISIBLE state set in setupViews.
        listContainer.setVisibility(View.VISIBLE);
        if (items.isEmpty()) { // show the appropriate list or an empty label if there are no repros
            recyclerView.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.VISIBLE);
            emptyLabel.setText(getEmptyStateText());
            updateEmptyBackground();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);
            // The adapter copies the items and diffs them against its old rows, so the presenter's
            // same list can be passed again after a deletion.
            adapter.setItems(items);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStepDeleted(int position, AttachmentItem item) {
        // The presenter removes the item at this position from its list and calls onStepsLoaded
        // again with the shorter list.
        if (presenter != null && getContext() != null) {
            ((RensaFenPresenter) presenter).deleteStep(getContext(), position, item);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ScreenView leaves callback null, which turns off title
        // handling and step opening.
        if (getActivity() instanceof ScreenView) {
            try {
                callback = (ScreenView) getActivity();
            } catch (Exception ex) {
                throw new RuntimeException("Must implement LanvaLinActivityCallBack");
            }

        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true); // inflate the menu items
        if (getActivity() != null) {
            // Keeps the soft keyboard hidden while this screen is shown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // getString still returns null when the bundle has no "title" entry, hence the null check
        // below.
        title = getArguments() == null ? "" : getArguments().getString("title");
        // callback is already set, because onAttach runs before onCreate.
        if (callback != null) {
            // Saved so that onDestroy can put the host's title back.
            description = callback.getToolbarTitle();
            if (title != null) {
                callback.setToolbarTitle(title);
            }
            callback.hideLoading();
        }
        // setupViews and onStepDeleted reach the presenter only once this field is set.
        presenter = new RensaFenPresenter(this);
    }
}
