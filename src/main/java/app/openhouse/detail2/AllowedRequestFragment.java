/*
 * Shows a confirmation screen after a member's request to host an open house has been allowed,
 * with the member's photo, name, the address, the open house date and time range, an allowed badge
 * and call, text and email buttons. newInstance stores the member and address as fragment
 * arguments under "DATA" and "ADDRESS". x2 reads them back and takes "OPENHOUSE" and
 * "OPENHOUSE_DETAIL" from the intent of e1(). onViewCreated then binds all of it into the view
 * inflated in onCreateView. The back button passes Activity.RESULT_OK and that intent to W1()
 * before calling B1().d1().
 */
package app.openhouse.detail2;

import app.openhouse.util.ShareUtils;

import app.ui.binding.ProfileDetailBinding;

import base.BaseFragment;

import app.badge.BadgeDrawable;

import android.app.Activity;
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
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.squareup.picasso.Picasso;

public class AllowedRequestFragment extends BaseFragment {
    /**
     * Set in onCreateView and nulled in E2, so the insets listener and onViewCreated can only use
     * it between those two calls.
     */
    private ProfileDetailBinding binding;

    /**
     * Filled in x2: member and address come from the arguments, and openHouse and openHouseDetail
     * come from the intent extras of e1().
     */
    Member member;
    String address;
    OpenHouse openHouse;
    OpenHouseDetailResponse openHouseDetail;

    private void onBackClicked(View v) {
        // report the result to the target fragment, then go back
        W1().onActivityResult(Y1(), Activity.RESULT_OK, e1().getIntent());
        B1().d1();
    }

    private void onCallClicked(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // This listener is attached only when leadcallphone is non-empty.
        String str = "tel:" + member.leadcallphone;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(str));
        startActivity(intent);
    }

    private void onTextClicked(View v) {
        Uri smsUri = Uri.parse("smsto:" + member.leadcallphone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // resolveActivity returns null when no installed app handles the smsto: intent, and in
        // that case the tap does nothing instead of starting an activity that cannot be found.
        if (sendIntent.resolveActivity(e1().getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }

    private void onEmailClicked(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        // Sending the mailto: URI with ACTION_SENDTO limits the chooser to apps that handle mail
        // addresses; the same resolveActivity check skips the call when none exists.
        sendIntent.setData(Uri.parse("mailto:" + member.email));
        if (sendIntent.resolveActivity(e1().getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }

    /**
     * The "DATA" and "ADDRESS" keys must match the ones x2 reads, or member and address end up
     * null.
     */
    public static Fragment newInstance(Member member, String address) {
        Fragment fragment = new AllowedRequestFragment();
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
        // attachToRoot is false because the fragment machinery adds the returned root view to the
        // container itself.
        binding = ProfileDetailBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void E2() {
        // Dropping the reference lets the inflated views be released while the fragment object
        // lives on.
        binding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pads the top container by the top inset and the bottom container by the bottom inset of
        // the insets chosen by Type.d(), and returns the insets unchanged so child views still
        // receive them.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Insets systemBarsInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                binding.topContainer.setPadding(0, systemBarsInsets.top, 0, 0);
                binding.bottomContainer.setPadding(0, 0, 0, systemBarsInsets.bottom);
                return insets;
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setOverflowIcon(N1().getDrawable(R.drawable.ic_overflow_small));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // An empty photourl becomes null, because Picasso rejects an empty path string but accepts
        // a null one.
        Picasso
                .get()
                .load(TextUtils.isEmpty(member.photourl) ? null : member.photourl)
                .a()
                .e()
                .j(R.drawable.ic_member_placeholder_large)
                .into(binding.photo);
        binding.nameText.setText(String.format("%s %s", member.firstname, member.lastname));
        binding.addressText.setText(address);
        // The date line uses fromdate only, and the time line joins the formatted fromdate and
        // todate with " - ".
        binding.dateText.setText(String.format("on %s", ShareUtils.formatOrdinalDate(openHouse.fromdate)));
        binding.timeText.setText(String.format("%s - %s",
                ShareUtils.formatTimeOfDay(openHouse.fromdate),
                ShareUtils.formatTimeOfDay(openHouse.todate)));
        // Each label is filled with the member's first name as its format argument.
        binding.callButton.setText(getString(R.string.share_action_call, member.firstname));
        binding.textButton.setText(getString(R.string.share_action_text, member.firstname));
        binding.emailButton.setText(getString(R.string.share_action_email, member.firstname));
        // The call and text buttons both depend on leadcallphone, so a member without a phone
        // loses both, while the email button depends only on email. Hidden buttons never get a
        // listener.
        if (TextUtils.isEmpty(member.leadcallphone)) {
            binding.callButton.setVisibility(View.GONE);
        } else {
            binding.callButton.setOnClickListener(this::onCallClicked);
        }

        if (TextUtils.isEmpty(member.leadcallphone)) {
            binding.textButton.setVisibility(View.GONE);
        } else {
            binding.textButton.setOnClickListener(this::onTextClicked);
        }

        if (TextUtils.isEmpty(member.email)) {
            binding.emailButton.setVisibility(View.GONE);
        } else {
            binding.emailButton.setOnClickListener(this::onEmailClicked);
        }

        binding.titleText.setText("You’ve just allowed");
        binding.descriptionText.setText("to host the open house at");

        BadgeDrawable drawable = new BadgeDrawable(e1(), binding.photo);
        drawable.setBadgePosition(4);
        drawable.setBackgroundResource(R.drawable.badge_allowed);
        // The digit is drawn in transparent colour, so only the badge_allowed background shows on
        // the photo.
        drawable.setText("0");
        drawable.setTextColor(N1().getColor(android.R.color.transparent));
        drawable.show();
    }

    @Override
    public void x2(Bundle savedInstanceState) {
        super.x2(savedInstanceState);
        // This must run before onViewCreated, which dereferences member and openHouse.
        member = q1().getParcelable("DATA");
        address = q1().getString("ADDRESS");
        openHouse = e1().getIntent().getParcelableExtra("OPENHOUSE");
        openHouseDetail = e1().getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
    }
}
