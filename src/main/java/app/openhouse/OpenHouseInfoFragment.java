/*
 * Shows a compact open house summary: the address, the date and the time range, with a back button
 * that pops the fragment. newInstance stores the open house, the owner details and the address as
 * arguments, onCreate reads them back, and onViewCreated writes them into the binding. Unlike the
 * two contact cards, this screen has no contact actions.
 */
package app.openhouse;

import base.BaseFragment;

import app.openhouse.util.ShareUtils;

import app.ui.binding.OpenHouseSguCompactBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OwnerDetail;

public class OpenHouseInfoFragment extends BaseFragment {


    /**
     * Set in onCreateView and cleared in onDestroyView; the insets listener reads it, so the
     * listener works only while the view exists.
     */
    private OpenHouseSguCompactBinding binding;
    OwnerDetail ownerDetail;
    private OpenHouse openHouse;
    private String address;

    /**
     * Pops the parent manager's back stack, which returns to the previously shown fragment.
     */
    private void onNavigateUp(View v) {
        this.getParentFragmentManager().popBackStack();
    }

    /**
     * The argument keys here must match the ones read in onCreate.
     */
    public static OpenHouseInfoFragment newInstance(OpenHouse openHouse, OwnerDetail ownerDetail, String address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", openHouse);
        bundle.putParcelable("OWNERDETAIL", ownerDetail);
        bundle.putString("ADDRESS", address);
        OpenHouseInfoFragment fragment = new OpenHouseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = OpenHouseSguCompactBinding.inflate(inflater, container, false);
        return this.binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                Insets padding = WindowInsetsCompat.toWindowInsetsCompat(insets, view).getInsets(WindowInsetsCompat.Type.systemBars());
                // The app bar takes the top system-bar inset and the info container takes the
                // bottom one, so the content clears both the status bar and the navigation bar.
                OpenHouseInfoFragment.this.binding.appBar.setPadding(0, padding.top, 0, 0);
                OpenHouseInfoFragment.this.binding.infoContainer.setPadding(0, 0, 0, padding.bottom);
                return insets;
            }
        });
        this.binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        this.binding.toolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.ic_black_dot_width_3dp));

        this.binding.toolbar.setNavigationOnClickListener(view -> this.onNavigateUp(view));

        this.binding.followersView.setText(address);
        // Here followingView holds the date line, "on " followed by the ordinal date of fromdate,
        // and is not a contact action.
        this.binding.followingView.setText(String.format("on %s", ShareUtils.formatOrdinalDate(openHouse.fromdate)));
        this.binding.bioView.setText(String.format("%s - %s", ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // openHouse must be present in the arguments, because onViewCreated dereferences it
        // without a check.
        this.openHouse = requireArguments().getParcelable("DATA");
        this.ownerDetail = requireArguments().getParcelable("OWNERDETAIL");
        this.address = requireArguments().getString("ADDRESS");
    }
}
