/*
 * Builds the home screen: a toolbar whose overflow menu opens notifications, info pages, sharing
 * and two logout actions, a three-tab pager of listing fragments, and two buttons that swap in
 * other screens. onViewCreated wires these up in order: window insets, menu inflation, tinted
 * logout titles, click listeners, the notification badge and then the tabs. The unread
 * notification count is fetched on each onResume and kept in unreadCount, which
 * updateNotificationBadge draws onto the notifications menu icon. Both logout actions pass through
 * a confirmation dialog before a repository request whose outcome is reported back on this screen.
 * The binding field is only set between onCreateView and onDestroyView.
 */
package app.openhouse.screens;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.ui.binding.TabbedPagerBinding;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.badge.BadgeDrawable2;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.login.LoginActivity;
import com.melrerex.openhouse.ui.notification.NotificationActivity;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.openhouse.claimopenhouse.ClaimOpenHouseActivity;
import com.melrerex.openhouse.ui.webview.WebViewActivity;
import com.instabug.bug.BugReporting;

import base.BaseFragment;

/**
 * Main screen with the toolbar menu and three tabs.
 *
 */
public class MainMenuFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so any code that touches views has to run
     * while the view exists.
     */
    private TabbedPagerBinding binding;
    /**
     * Starts at 0, so the badge drawn in onViewCreated shows 0 until the first fetch from onResume
     * returns.
     */
    private int unreadCount = 0;

    /**
     * Positive-button handler of the logout dialog; the dialog and button index are ignored.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        logout();
    }

    private void onLogoutOthersConfirmed(DialogInterface dialog, int which) {
        logoutOtherDevices();
    }

    /**
     * Composed with the shared scheduler and lifecycle transformers like the other requests here.
     * The response value is dropped. Completion opens the login screen and finishes the host,
     * while an error only reports and toasts, leaving the user on this screen.
     */
    private void logout() {
        OpenHouseRepository.getInstance().logout()
                .toObservable()
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindUntilEvent())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    ignoreLogoutResult(response);
                }, throwable -> {
                    onLogoutError(throwable);
                }, () -> {
                    onLogoutComplete();
                });
    }

    /**
     * Same pattern as logout, but success only shows a confirmation toast and this device stays
     * signed in.
     */
    private void logoutOtherDevices() {
        OpenHouseRepository.getInstance().logoutOtherDevices()
                .toObservable()
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindUntilEvent())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    ignoreLogoutOthersResult(response);
                }, throwable -> {
                    onLogoutOthersError(throwable);
                }, () -> {
                    onLogoutOthersComplete();
                });
    }

    /**
     * A successful count goes to onUnreadCountLoaded to redraw the badge. A failure is only
     * reported, so the badge keeps the previous count.
     */
    private void loadUnreadCount() {
        OpenHouseRepository.getInstance().fetchNotificationsCount()
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(count -> {
                    onUnreadCountLoaded(count);
                }, throwable -> {
                    OpenHouseUtils.reportError(throwable);
                });
    }

    /**
     * This class is responsible for creating the Fragment for each tab
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Registers itself as the pager's page-change listener, which reads binding, so it can
         * only be built after the view is inflated.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            binding.pager.addOnPageChangeListener(this);
        }

        @Override
        public int getCount() {
            // Fixed at three. getItem and getPageTitle each handle positions 0 to 2, and any other
            // position would give null.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Return the correct fragment for the given position
            Fragment fragment = null;
            switch(position) {
                case 0:
                    fragment = new AgentListingsFragment();
                    break;
                case 1:
                    fragment = new RequestedOpenHousesFragment();
                    break;
                case 2:
                    fragment = new OpenHouseListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // Positions map to title resources in the same order that getItem uses for fragments.
            switch(position) {
                case 0:
                    title = getString(R.string.top_tab_my_listings);
                    break;
                case 1:
                    title = getString(R.string.top_tab_my_openhouses);
                    break;
                case 2:
                    title = getString(R.string.top_tab_openhouse_requests);
                    break;
            }
            return title;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // nothing
        }

        @Override
        public void onPageSelected(int i) {
            // Runs on every tab change so the soft keyboard opened on one page does not stay over
            // the next.
            OpenHouseUtils.hideKeyboard(binding.pager);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // nothing
        }
    }

    private void setupTabs() {
        // A limit of 3 with only three pages keeps every tab fragment alive, so switching tabs
        // does not recreate them.
        binding.pager.setOffscreenPageLimit(3);
        binding.pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Creates the tabs from the adapter's page titles. OpenHouseUtils.setupTabs runs
        // afterwards, once those tabs exist.
        binding.tabs.setupWithViewPager(binding.pager);
        OpenHouseUtils.setupTabs(getActivity(), binding.pager, binding.tabs);
    }

    /**
     * Only the positive button starts the logout. DISMISS and cancelling close the dialog without
     * a request.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("LOG OUT", (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton("DISMISS", null)
                .setCancelable(true)
                .show();
    }

    private void showLogoutOthersDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to log out all other devices from your account?")
                .setPositiveButton("LOG THEM OUT", (dialog, which) -> onLogoutOthersConfirmed(dialog, which))
                .setNegativeButton("DISMISS", null)
                .setCancelable(true)
                .show();
    }

    private HomeActivity getHomeActivity() {
        // The cast is unchecked. The menu and button handlers that call this assume the host is a
        // HomeActivity.
        return (HomeActivity) getActivity();
    }

    private static void ignoreLogoutResult(Object response) {
        // result is not used
    }

    private void onLogoutError(Throwable throwable) {
        OpenHouseUtils.reportError(throwable);
        Toast.makeText(getContext(), "Logging out failed.", Toast.LENGTH_SHORT).show();
    }

    private void onLogoutComplete() {
        // Finishing the host removes this signed-in screen from the back stack after the login
        // screen is started.
        startActivity(LoginActivity.createIntent(getContext()));
        getActivity().finish();
    }

    private static void ignoreLogoutOthersResult(Object response) {
        // result is not used
    }

    private void onLogoutOthersError(Throwable throwable) {
        OpenHouseUtils.reportError(throwable);
        Toast.makeText(getContext(), "Logging other devices out failed.", Toast.LENGTH_SHORT).show();
    }

    private void onLogoutOthersComplete() {
        Toast.makeText(getContext(), "Logged other devices out successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true for each handled item id and false otherwise, so unknown ids fall through to
     * other handlers. Web pages open in WebViewActivity with a title and address. Disclosures
     * replace this fragment inside HomeActivity. Both logout items show confirmation dialogs
     * first.
     */
    private boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notifications:
                startActivity(NotificationActivity.createIntent(getContext()));
                return true;
            case R.id.action_bug_notifications:
                BugReporting.show(1);
                return true;
            case R.id.action_disclosures:
                getHomeActivity().replaceFragment(new OpenHouseInfoFragment());
                return true;
            case R.id.action_accessibility:
                startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_accessibility), "https://www.realty-portal.example/content/page/accessibility?appview=1"));
                return true;
            case R.id.action_tou:
                startActivity(WebViewActivity.createIntent(getContext(), "Terms Of Use", "https://www.realty-portal.example/content/page/termsofuse?appview=1"));
                return true;
            case R.id.action_privacy:
                startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.title_privacy_policy), "https://www.realty-portal.example/content/privacy?appview=1"));
                return true;
            case R.id.action_recommend:
                ShareUtils.shareTextAsync(getContext(), "https://play.google.com/store/apps/details?id=com.melrerex.openhouse");
                return true;
            case R.id.action_agent_logout:
                showLogoutDialog();
                return true;
            case R.id.action_agent_logout_others:
                showLogoutOthersDialog();
                return true;
        }
        return false;
    }

    private void onMyOpenHousesClick(View view) {
        getHomeActivity().replaceFragment(new OpenHouseWebFragment());
    }

    private void onClaimClick(View view) {
        Intent intent = ClaimOpenHouseActivity.createIntent(getContext());
        startActivity(intent);
    }

    private void onUnreadCountLoaded(Integer count) {
        // Stored before redrawing, because updateNotificationBadge reads the field and takes no
        // parameter.
        unreadCount = count;
        updateNotificationBadge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabbedPagerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment does not keep a reference to the destroyed view tree while it
        // stays alive.
        binding = null;
        super.onDestroyView();
    }

    /**
     * Needs binding and the inflated menu. For example, after a fetch returns 5, the call finds
     * the BadgeDrawable2 set by the earlier call from onViewCreated and only changes its count to
     * 5.
     */
    public void updateNotificationBadge() {
        final MenuItem item = binding.toolbar.getMenu().findItem(R.id.action_notifications);

        Drawable icon = item.getIcon();
        BadgeDrawable2 téglalap;
        // Any icon that is not a BadgeDrawable2, including null, is replaced by a new
        // BadgeDrawable2.
        if (icon != null && icon instanceof BadgeDrawable2) {
            téglalap = (BadgeDrawable2) icon;
        } else {
            téglalap = new BadgeDrawable2(getContext());
        }
        téglalap.setCount(unreadCount);
        // mutate comes before setIcon, so state changes stay on this drawable instance and are not
        // shared with others from the same resource.
        téglalap.mutate();
        item.setIcon(téglalap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so the badge catches up after returning from another screen
        // such as the notification list.
        loadUnreadCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top system-bar inset pads the app bar and the bottom one pads the content container.
        // The insets are returned unchanged so child views receive them too.
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                Insets systemBars = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
                        .getInsets(WindowInsetsCompat.Type.systemBars());
                binding.appBar.setPadding(0, systemBars.top, 0, 0);
                binding.container.setPadding(0, 0, 0, systemBars.bottom);
                return windowInsets;
            }
        });

        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.baseline_menu_white_48));
        // Must come before the findItem calls below and before updateNotificationBadge, because
        // all of them look items up by id in this menu.
        binding.toolbar.inflateMenu(R.menu.main_menu);

        // tint the titles of both logout menu items
        int apiMenuColor = ContextCompat.getColor(getActivity(), R.color.api_red);
        MenuItem logoutItem = binding.toolbar.getMenu().findItem(R.id.action_agent_logout);

        UserDetailModel user = OpenHouseRepository.getInstance().getUser();
        // Requires a signed-in user. For example, if the resource reads "Log out" and the names
        // are A and B, the title becomes "Log out (A B)".
        String logoutTitle = String.format("%s (%s %s)", getString(R.string.menu_agent_logout), user.firstname, user.lastname);
        SpannableString titleString = new SpannableString(logoutTitle);
        titleString.setSpan(new ForegroundColorSpan(apiMenuColor), 0, titleString.length(), 0);
        logoutItem.setTitle(titleString);

        MenuItem logoutOthersItem = binding.toolbar.getMenu().findItem(R.id.action_agent_logout_others);
        CharSequence title = logoutOthersItem.getTitle();
        SpannableString sslogout = new SpannableString(title);
        sslogout.setSpan(new ForegroundColorSpan(apiMenuColor), 0, sslogout.length(), 0);
        logoutOthersItem.setTitle(sslogout);

        binding.toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));

        // The first draw uses the current unreadCount. onResume, which runs after this, then
        // fetches the real value.
        updateNotificationBadge();
        binding.myOpenHousesButton.setOnClickListener(v -> onMyOpenHousesClick(v));
        binding.logo.setOnClickListener(v -> onClaimClick(v));

        // Last step, because the adapter constructor reads binding.pager and the tabs are built
        // from it.
        setupTabs();
    }
}
