/*
 * Shows one agent's contact card for an open house: photo, name, address, the date and time range,
 * and call, SMS and email actions. newInstance packs the agent and address into arguments.
 * onCreate unpacks them and also reads the open house from the host activity's intent, so that
 * activity must carry an OPENHOUSE extra before the view is built. onViewCreated then fills the
 * binding and hides each contact action for which the agent has no phone or email. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.openhouse;

import base.BaseFragment;

import app.openhouse.util.ShareUtils;

import app.ui.binding.OpenHouseAgentDetailBinding;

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
import androidx.fragment.app.Fragment;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.AgentModel;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.squareup.picasso.Picasso;

public class AgentDetailFragment extends BaseFragment {


    /**
     * Set in onCreateView and cleared in onDestroyView; reading a view through it outside that
     * window throws NullPointerException.
     */
    private OpenHouseAgentDetailBinding binding;
    OpenHouse openHouse;
    OpenHouseDetailResponse openHouseDetail;
    AgentModel agent;
    private String address;

    private void onNavigateUp(View v) {
        this.getParentFragmentManager().popBackStack();
    }


    /**
     * ACTION_DIAL opens the dialer with leadcallphone filled in; the user still places the call.
     */
    private void onCallClicked(View v) {
        String uri = "tel:" + this.agent.leadcallphone;
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(uri));
        this.startActivity(intent);
    }

    private void onSmsClicked(View v) {
        Uri uri = Uri.parse("smsto:" + this.agent.leadcallphone);
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        // The SMS app starts only if some activity can handle the smsto: intent; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(this.requireActivity().getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    private void onEmailClicked(View v) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:" + this.agent.email));
        if (intent.resolveActivity(this.requireActivity().getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    /**
     * The keys DATA and ADDRESS must match the reads in onCreate.
     */
    public static Fragment newInstance(AgentModel agentModel, String address)
    {
        Fragment fragment = new AgentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA", agentModel);
        args.putString("ADDRESS", address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = OpenHouseAgentDetailBinding.inflate(inflater, container, false);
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
                Insets ime = WindowInsetsCompat.toWindowInsetsCompat(insets, v).getInsets(WindowInsetsCompat.Type.ime());
                AgentDetailFragment.this.binding.appBar.setPadding(0, padding.top, 0, 0);
                // Bottom padding adds the system-bar and keyboard insets, so a 48px navigation bar
                // with a 300px keyboard gives 348px and the info stays above the keyboard.
                AgentDetailFragment.this.binding.infoContainer.setPadding(0, 0, 0, padding.bottom + ime.bottom);
                return insets;
            }
        });
        this.binding.toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        this.binding.toolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.ic_black_dot_width_3dp));

        this.binding.toolbar.setNavigationOnClickListener(view1 -> this.onNavigateUp(view1));

        // Picasso rejects an empty path but accepts null as no image, so an empty photourl is
        // turned into null and the placeholder shows.
        Picasso.get().load(
                TextUtils.isEmpty(this.agent.photourl) ? null : this.agent.photourl)
                .centerCrop().fit().placeholder(R.drawable.ic_resume_default_avatar)
                .into(this.binding.avatar);

        this.binding.nameView.setText(String.format("%s %s", agent.firstname, agent.lastname));
        this.binding.followersView.setText(address);
        // openHouse comes from the activity intent, so a missing OPENHOUSE extra makes these lines
        // throw.
        this.binding.postsView.setText(String.format("on %s", ShareUtils.formatOrdinalDate(this.openHouse.fromdate)));
        this.binding.bioView.setText(String.format("%s - %s", ShareUtils.formatTimeOfDay(openHouse.fromdate), ShareUtils.formatTimeOfDay(openHouse.todate)));

        // The three label views serve as contact buttons: followingView dials, joinedView sends an
        // SMS and locationView sends an email, each labelled with the agent's first name.
        this.binding.followingView.setText(this.getString(R.string.text_follow_state, this.agent.firstname));
        this.binding.joinedView.setText(this.getString(R.string.text_block_state, this.agent.firstname));
        this.binding.locationView.setText(this.getString(R.string.text_report_state, this.agent.firstname));

        if (TextUtils.isEmpty(this.agent.leadcallphone)) {
            // 8 is View.GONE, so the hidden view takes no space; the call and SMS actions both
            // depend on leadcallphone.
            this.binding.followingView.setVisibility(8);
        } else {
            this.binding.followingView.setOnClickListener(view1 -> this.onCallClicked(view1));
        }
        if (TextUtils.isEmpty(this.agent.leadcallphone)) {
            this.binding.joinedView.setVisibility(8);
        } else {
            this.binding.joinedView.setOnClickListener(view1 -> this.onSmsClicked(view1));
        }
        if (TextUtils.isEmpty(this.agent.email)) {
            this.binding.locationView.setVisibility(8);
        } else {
            this.binding.locationView.setOnClickListener(view1 -> this.onEmailClicked(view1));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so these fields are set by the time
        // the views are filled.
        this.agent = requireArguments().getParcelable("DATA");
        this.address = requireArguments().getString("ADDRESS");
        this.openHouse = (OpenHouse) this.requireActivity().getIntent().getParcelableExtra("OPENHOUSE");
        this.openHouseDetail = (OpenHouseDetailResponse) this.requireActivity().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }
}
