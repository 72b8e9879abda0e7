/*
 * Shows the content text of one DisclaimerItem in a single TextView. newInstance stores the item
 * as a Serializable in the argument Bundle under the key "disclaimer", and setupViews reads it
 * back under that same key, so the two keys must change together.
 */
package ui.disclaimer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.bug.R;

import ui.base.BaseFragment;

public class DisclaimerDetailsFragment extends BaseFragment {

    TextView detailsView;
    DisclaimerItem disclaimer;

    public static DisclaimerDetailsFragment newInstance(DisclaimerItem disclaimer) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("disclaimer", disclaimer);

        DisclaimerDetailsFragment detailsFragment = new DisclaimerDetailsFragment();
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.instabug_lyt_disclaimer_details;
    }

    @Override
    protected void setupViews(View rootView, Bundle savedInstanceState) {

        detailsView = (TextView) findViewSafe(R.id.instabug_disclaimer_details);
        // If there are no arguments, no stored item or no text view in the layout, the view keeps
        // its inflated text.
        if (getArguments() != null) {
            disclaimer = (DisclaimerItem) getArguments().getSerializable("disclaimer");
            if (disclaimer != null) {
                if (detailsView != null) {
                    detailsView.setText(String.valueOf(disclaimer.getContent()));
                }
            }
        }

    }
}
