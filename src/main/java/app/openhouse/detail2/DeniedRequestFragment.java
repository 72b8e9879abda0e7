/*
 * Shows a confirmation screen after a member's request to host an open house has been denied. It
 * reuses the same profile layout and argument and intent keys as the allowed screen, but hides
 * every contact button and shows the denied badge and text. newInstance stores the member and
 * address; x2 reads them along with the open house extras from the intent of e1(). onViewCreated
 * binds them into the view that onCreateView inflates. Back only calls B1().d1() and reports no
 * result.
 */
package app.openhouse.detail2;

import app.openhouse.util.ShareUtils;

import app.ui.binding.ProfileDetailBinding;

import base.BaseFragment;

import app.badge.BadgeDrawable;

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
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.squareup.picasso.Picasso;

public class DeniedRequestFragment extends BaseFragment {
    private ProfileDetailBinding binding;

    Member member;
    /**
     * The empty default lasts only until x2 replaces it with the "ADDRESS" argument, which is null
     * if no address was stored.
     */
    private String address = "";
    OpenHouse openHouse;
    OpenHouseDetailResponse openHouseDetail;

    private void onBackClicked(View v) {
        B1().d1();
    }

    public static Fragment newInstance(Member member, String address) {
        Fragment fragment = new DeniedRequestFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA", member);
        args.putString("ADDRESS", address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here; the returned root is added to the container later.
        binding = ProfileDetailBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void E2() {
        // Clearing the binding drops this fragment's hold on the inflated views, so the insets
        // listener must not run after this point.
        binding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Same inset handling as the allowed screen: the top inset goes to topContainer
                // and the bottom inset to bottomContainer, and the insets pass through unconsumed.
                Insets systemBarsInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                binding.topContainer.setPadding(0, systemBarsInsets.top, 0, 0);
                binding.bottomContainer.setPadding(0, 0, 0, systemBarsInsets.bottom);
                return insets;
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setOverflowIcon(N1().getDrawable(R.drawable.ic_overflow_small));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // An empty photourl is mapped to null because Picasso throws on an empty path string.
        Picasso
                .get()
                .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
                .a()
                .e()
                .j(R.drawable.ic_member_placeholder_large)
                .into(binding.photo);
        binding.nameText.setText(String.format("%s %s", member.firstname, member.lastname));
        binding.addressText.setText(address);
        // Only fromdate supplies the date, while the time range spans fromdate to todate.
        binding.dateText.setText(String.format("on %s", ShareUtils.formatOrdinalDate(openHouse.fromdate)));
        binding.timeText.setText(String.format("%s - %s",
                ShareUtils.formatTimeOfDay(openHouse.fromdate),
                ShareUtils.formatTimeOfDay(openHouse.todate)));

        // no contact actions after a denied request
        binding.callButton.setVisibility(View.GONE);
        // All three buttons are hidden regardless of whether the member has a phone or email, and
        // none get listeners.
        binding.textButton.setVisibility(View.GONE);
        binding.emailButton.setVisibility(View.GONE);

        binding.titleText.setText("You’ve just denied");
        binding.descriptionText.setText("You’ve declined this agents’ request to host\nthe open house at");

        BadgeDrawable drawable = new BadgeDrawable(e1(), binding.photo);
        drawable.setBadgePosition(4);
        // Same badge setup as the allowed screen, but with the badge_denied background; the "0"
        // text is made invisible by the transparent colour.
        drawable.setBackgroundResource(R.drawable.badge_denied);
        drawable.setText("0");
        drawable.setTextColor(N1().getColor(android.R.color.transparent));
        drawable.show();
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);
        // The keys match those written by newInstance. openHouse must be present in the intent
        // because onViewCreated reads its dates.
        member = q1().getParcelable("DATA");
        address = q1().getString("ADDRESS");
        openHouse = e1().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = e1().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }
}
