/*
 * Shows the disclaimers from DisclaimerRepository in a ListView and forwards taps on clickable
 * items to the host activity through DisclaimerSelectionListener. onAttach wires the host as both
 * listener and ScreenView, setupViews builds the list and swaps the toolbar title, and onDestroy
 * puts the saved title back. The fragment also clears the options menu so the host's items are
 * removed while it is shown.
 */
package ui.disclaimer;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.instabug.bug.R;

import app.config2.KeyboardUtils;

import app.screen2.ScreenView;

import ui.base.BaseFragment;

public class DisclaimerListFragment extends BaseFragment {

    /**
     * Both stay null unless the host activity is a ScreenView. Every use checks for null, so taps
     * and title changes then do nothing.
     */
    DisclaimerSelectionListener callbacks;
    ScreenView reportListener;

    ListView listView;
    DisclaimerAdapter adapter;
    CharSequence reportText = "";


    private void notifyDisclaimerSelected(DisclaimerItem item) {
        if (callbacks != null) {
            callbacks.onDisclaimerSelected(item);
        }
    }

    public static DisclaimerListFragment newInstance() {
        return new DisclaimerListFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.instabug_lyt_disclaimer;
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }

        if (getContext() != null) {
            // The adapter is built only when a context is available. Without it, no adapter or
            // click listener is attached below.
            adapter = new DisclaimerAdapter(getContext(), DisclaimerRepository.getDisclaimers());
        }

        listView = (ListView) findViewSafe(R.id.instabug_disclaimer_list);
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(final AdapterView parent, final View view,
                                        final int position, final long rowId) {
                    if (adapter != null) {
                        DisclaimerItem item = adapter.getItem(position);
                        // Taps on non-clickable rows are ignored, since their content is already
                        // shown in the row itself.
                        if (item.isClickable()) {
                            notifyDisclaimerSelected(item);
                        }
                    }
                }
            });
        }

        // The current title is saved so onDestroy can restore it when this fragment goes away.
        if (reportListener != null) {
            reportText = reportListener.getToolbarTitle();
            reportListener.setToolbarTitle(getString(R.string.ib_str_report_data));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opts into the options menu so onCreateOptionsMenu is called and can clear the host's items.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // no menu items
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof ScreenView) {
            try {
                // A ScreenView host that does not implement DisclaimerSelectionListener fails this
                // cast, and the ClassCastException is rethrown with a message naming the host.
                callbacks = (DisclaimerSelectionListener) context;
                reportListener = (ScreenView) getContext();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement DisclaimerFragment.Callbacks");
            }
        }
    }

    /**
     * Drops the host reference so no title is restored through a detached host; onDestroy then does
     * nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        reportListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportListener != null) {
            // String.valueOf turns the saved CharSequence into a plain String, so any spans in the
            // original title are not restored.
            reportListener.setToolbarTitle(String.valueOf(reportText));
        }
    }


    /**
     * Implemented by the host activity to receive taps on clickable disclaimer rows.
     */
    public interface DisclaimerSelectionListener {
        void onDisclaimerSelected(DisclaimerItem disclaimer);
    }

}
