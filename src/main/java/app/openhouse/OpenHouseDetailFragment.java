/*
 * Shows the owner's contact card for an open house: address, date, time range, and call, SMS and
 * email actions. newInstance puts the open house, the owner details and the address into
 * arguments, onCreate reads them back, and onViewCreated fills the binding from those fields. Each
 * contact action is hidden when the owner has no phone or email. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.openhouse;

import base.BaseFragment;

import app.openhouse.util.ShareUtils;

import app.ui.binding.OpenHouseSguCompactDetailBinding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OwnerDetail;

public class OpenHouseDetailFragment extends BaseFragment {

    /**
     * The insets listener reads this binding, so the listener works only while the view exists and
     * the field is non-null.
     */
    private OpenHouseSguCompactDetailBinding binding;
    private OpenHouse openHouse;
    private OwnerDetail ownerDetail;
    private String address;

    private void onNavigateUp(View v) {
        this.getParentFragmentManager().popBackStack();
    }

    /**
     * ACTION_DIAL opens the dialer with ownerDetail.phone filled in; it does not place the call.
     */
    private void onCallClicked(View v) {
        String uri = "tel:" + this.ownerDetail.phone;
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(uri));
        this.startActivity(intent);
    }

    /**
     * The SMS app opens only when an activity resolves the smsto: intent; otherwise the tap is
     * ignored.
     */
    private void onSmsClicked(View v) {
        Uri uri = Uri.parse("smsto:" + this.ownerDetail.phone);
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        if (intent.resolveActivity(this.requireActivity().getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    /**
     * Uses the same resolve check as SMS, so on a device with no mail handler the tap does
     * nothing.
     */
    private void onEmailClicked(View v) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:" + this.ownerDetail.email));
        if (intent.resolveActivity(this.requireActivity().getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    /**
     * The keys DATA, OWNERDETAIL and ADDRESS must match the reads in onCreate.
     */
    public static OpenHouseDetailFragment newInstance(OpenHouse openHouse, OwnerDetail ownerDetail, String address){
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", openHouse);
        bundle.putParcelable("OWNERDETAIL", ownerDetail);
        bundle.putString("ADDRESS", address);
        OpenHouseDetailFragment fragment = new OpenHouseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = OpenHouseSguCompactDetailBinding.inflate(inflater, container, false);
        return this.binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Insets padding = WindowInsetsCompat.toWindowInsetsCompat(insets, v).getInsets(WindowInsetsCompat.Type.systemBars());
                OpenHouseDetailFragment.this.binding.appBar.setPadding(0, padding.top, 0, 0);
                // Only the system-bar inset pads the bottom here; the keyboard inset is not added.
                OpenHouseDetailFragment.this.binding.infoContainer.setPadding(0, 0, 0, padding.bottom);
                return insets;
            }
        });
        this.binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        this.binding.toolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.ic_black_dot_width_3dp));

        this.binding.toolbar.setNavigationOnClickListener(view1 -> this.onNavigateUp(view1));

        this.binding.followersView.setText(address);
        // openHouse must be non-null: fromdate gives the date line, and fromdate to todate gives
        // the time range.
        this.binding.postsView.setText(String.format("on %s", ShareUtils.formatOrdinalDate(openHouse.fromdate)));
        this.binding.bioView.setText(String.format("%s - %s", ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate)));

        // followingView dials, websiteView sends an SMS and locationView sends an email, each
        // labelled with the owner's name.
        this.binding.followingView.setText(this.getString(R.string.text_follow_state, this.ownerDetail.name));
        this.binding.websiteView.setText(this.getString(R.string.text_block_state, this.ownerDetail.name));
        this.binding.locationView.setText(this.getString(R.string.text_report_state, this.ownerDetail.name));

        if (TextUtils.isEmpty(this.ownerDetail.phone)) {
            // 8 is View.GONE: an empty phone hides both call and SMS, and an empty email hides the
            // email action.
            this.binding.followingView.setVisibility(8);
        } else {
            this.binding.followingView.setOnClickListener(view1 -> this.onCallClicked(view1));
        }
        if (TextUtils.isEmpty(this.ownerDetail.phone)) {
            this.binding.websiteView.setVisibility(8);
        } else {
            this.binding.websiteView.setOnClickListener(view1 -> this.onSmsClicked(view1));
        }
        if (TextUtils.isEmpty(this.ownerDetail.email)) {
            this.binding.locationView.setVisibility(8);
        } else {
            this.binding.locationView.setOnClickListener(view1 -> this.onEmailClicked(view1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are read in onCreate, which runs before onCreateView, so onViewCreated can use the
        // fields.
        this.openHouse = requireArguments().getParcelable("DATA");
        this.ownerDetail = requireArguments().getParcelable("OWNERDETAIL");
        this.address = requireArguments().getString("ADDRESS");
    }
}
