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

import app.config2.KeyboardUtils2;

import app.screen2.ScreenView;

import ui.base.BaseFragment;

public class DisclaimerListFragment extends BaseFragment {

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

    /**
     * The adapter is only built when a context is available; without it the list stays empty and
     * no click listener is set.
     */
    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {
        if (e1() != null) {
            KeyboardUtils2.hideKeyboard(e1());
        }

        if (getContext() != null) {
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
                        // Non-clickable rows ignore taps, since their content is already shown
                        // inline.
                        if (item.isClickable()) {
                            notifyDisclaimerSelected(item);
                        }
                    }
                }
            });
        }

        // The current title is saved so C2 can restore it when this fragment goes away.
        if (reportListener != null) {
            reportText = reportListener.getTitle();
            reportListener.showMessage(u(R.string.ib_str_report_data));
        }
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);

        // Opts into the options menu so A2 is called and can clear the host's items.
        K3(true);
    }


    @Override
    public void A2(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // no menu items
        menu.clear();
        super.A2(menu, inflater);
    }


    /**
     * Listeners are only bound when the host activity is a ScreenView; otherwise selection events
     * and title changes are silently skipped.
     */
    @Override
    public void u2(Context context) {
        super.u2(context);

        if (e1() instanceof ScreenView) {
            try {
                // The context must implement DisclaimerSelectionListener; a failed cast is
                // rethrown with a message naming the required interface.
                callbacks = (DisclaimerSelectionListener) context;
                reportListener = (ScreenView) getContext();
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement DisclaimerFragment.Callbacks");
            }
        }
    }

    /**
     * Drops the host reference so no title is restored through a detached host; C2 then does
     * nothing.
     */
    @Override
    public void F2() {
        super.F2();
        reportListener = null;
    }

    /**
     * Restores the title saved in setupViews.
     */
    @Override
    public void C2() {
        super.C2();
        if (reportListener != null) {
            reportListener.showMessage(String.valueOf(reportText));
        }
    }


    public interface DisclaimerSelectionListener {
        void onDisclaimerSelected(DisclaimerItem disclaimer);
    }

}
