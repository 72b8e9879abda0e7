package com.melrerex.openhouse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.MessageException;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.base.BaseRxActivity;
import com.melrerex.openhouse.ui.openhouse.detail.OpenHouseNotificationDetailFragment;
import com.melrerex.openhouse.ui.openhouse.visitor.AcceptedRequestFragment;
import com.melrerex.openhouse.ui.openhouse.visitor.DeclinedRequestFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Helpers shared by the app's screens.
 */
public final class Utils {

    private Utils() { }

    /**
     * Logs a failed request; a failed connection also tells the user. Safe to call from any thread.
     *
     * @return true when the user was told.
     */
    public static boolean handleNetworkError(Throwable throwable) {
        Timber.e(throwable, "Request failed");
        // Only an IOException, a failed connection, is shown; any other returns false so the
        // caller can show its own message.
        if (!(throwable instanceof IOException)) {
            return false;
        }
        // The application context, so the toast doesn't depend on a screen still being open.
        Context context = OpenHouseApplication.getInstance();
        // Posted to the main thread, since a toast must be shown from a Looper thread and this may
        // run on an IO thread.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, R.string.alrt_no_connection, Toast.LENGTH_SHORT).show());
        return true;
    }

    /** The server's message for a refused request, or null when it gave none. */
    public static String getErrorMessage(Throwable throwable) {
        // Only MessageException carries the server's message.
        return throwable instanceof MessageException ? throwable.getMessage() : null;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window the view is attached to.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view, Activity activity) {
        hideKeyboard(view);
    }

    public static void hideKeyboardFrom(View view, Activity activity) {
        hideKeyboard(view);
    }

    /** Gives the home tabs the app's colours, once the tabs are set up from the pager. */
    public static void setupTabs(Activity activity, ViewPager viewPager, TabLayout tabLayout) {
        // Unselected tabs bluey_grey; the selected one and its indicator azure.
        tabLayout.setTabTextColors(getColor(activity, R.color.bluey_grey), getColor(activity, R.color.azure));
        tabLayout.setSelectedTabIndicatorColor(getColor(activity, R.color.azure));
    }

    public static int getScreenWidth(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Size in pixels of the default display as the window sees it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static Typeface getRobotoBold() {
        // The system sans-serif family, looked up by name.
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRobotoRegular() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /** A visitor the host has not reviewed yet stands out in bold. */
    public static Typeface getUnreviewedTypeface() {
        return getRobotoBold();
    }

    public static Typeface getReviewedTypeface() {
        return getRobotoRegular();
    }

    /** The listing's page on the public site. */
    public static String buildSaleUrl(String address, String city, String state, String mlsnum) {
        // Runs of anything but letters, digits and underscore become one hyphen, then lowercase:
        // "12 Oak St.", "Austin", "TX" gives "12-oak-st-austin-tx".
        return String.format("https://www.realty.example/homedetail/%s/%s",
                Uri.encode(String.format("%s-%s-%s", address, city, state).replaceAll("[^\\w]+", "-").toLowerCase(Locale.US)),
                Uri.encode(mlsnum));
    }

    /** "Today", "Tomorrow", or the weekday and date. */
    public static String formatRelativeDay(Date date) {
        // Today in the device's time zone.
        if (DateUtils.isToday(date.getTime())) {
            return "Today";
        } else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS)) {
            return "Tomorrow";
        }
        // Past and later dates alike get the weekday and date, without the year.
        return new SimpleDateFormat("EEEE, MMM d", Locale.US).format(date);
    }

    /** "2:30 PM". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("h:mm a", Locale.US).format(date);
    }

    /** A visitor's entry time (epoch seconds) as "Dec 12, 2:30 PM". */
    public static String formatEntryDate(String entryDate) {
        // entryDate is epoch seconds as digits; null or non-digits throw NumberFormatException.
        // Seconds times 1000 give milliseconds.
        return new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(new Date(Long.parseLong(entryDate) * 1000L));
    }

    public static String formatVisitedAt(String entryDate) {
        return formatEntryDate(entryDate);
    }

    /** A visitor's entry time (epoch seconds) as "December 12, 2026 at 2:30 PM". */
    public static String formatLongDate(String entryDate) {
        return new SimpleDateFormat("MMMM d, yyyy 'at' h:mm a", Locale.US).format(new Date(Long.parseLong(entryDate) * 1000L));
    }

    /** When an invitation was sent (epoch seconds), as "Sent Dec 12". */
    public static String formatSendDate(long sendDate) {
        // sendDate is epoch seconds.
        return "Sent " + new SimpleDateFormat("MMM d", Locale.US).format(new Date(sendDate * 1000L));
    }

    /**
     * Asks the open house's owner to allow or deny an agent's request to host it; the answer goes to
     * the server, and the screen that confirms it follows.
     */
    public static void showAcceptDeclineDialog(BaseFragment fragment, Member member, OpenHouse openHouse, String address) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(fragment.getString(R.string.txt_host_request, member.firstname, member.lastname, address))
                .setPositiveButton(R.string.allow, (dialog, which) -> answerHostRequest(fragment, member, openHouse, address, true))
                .setNegativeButton(R.string.deny, (dialog, which) -> answerHostRequest(fragment, member, openHouse, address, false))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    /**
     * Sends the answer on an IO thread and handles the reply on the main thread. Any failure goes
     * to handleNetworkError, so only a lost connection is shown to the user.
     */
    private static void answerHostRequest(BaseFragment fragment, Member member, OpenHouse openHouse, String address,
                                          boolean allow) {
        (allow ? DataManager.getInstance().acceptInvite(member.invite_id, openHouse.oid)
                : DataManager.getInstance().declineInvite(member.invite_id, openHouse.oid))
                .compose(RxSchedulers.applySchedulers())
                .compose(fragment.applyLoadingDialogToObservable())
                .compose(fragment.bindToLifecycle())
                .subscribe(response -> {
                    // Set before the next screen shows, so the pending tab reloads when it reads
                    // the flag.
                    OpenHouseApplication.getInstance().setNeedsRefresh(true);
                    Fragment answered = allow ? AcceptedRequestFragment.newInstance(member, address)
                            : DeclinedRequestFragment.newInstance(member, address);
                    // The accepted screen tells the list (request code 1) that the open house is now claimed.
                    answered.setTargetFragment(fragment, 1);
                    ((BaseRxActivity) fragment.getActivity()).showFragment(answered);
                }, Utils::handleNetworkError);
    }

    /** Asks the invited agent whether to host the open house; the answer goes to the listener. */
    public static void showHostRequestDialog(Activity activity, OpenHouse openHouse,
                                             OpenHouseNotificationDetailFragment.ResponseListener listener) {
        // The invitation shows the day and start time from fromdate and the end time from todate;
        // Cancel leaves the listener uncalled.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.txt_host_invite, AnalyticsTracker.formatDate(openHouse.fromdate),
                        AnalyticsTracker.formatTime(openHouse.fromdate), AnalyticsTracker.formatTime(openHouse.todate)))
                .setPositiveButton(R.string.accept, (dialog, which) -> listener.onResult(true))
                .setNegativeButton(R.string.decline, (dialog, which) -> listener.onResult(false))
                .setNeutralButton(R.string.cancel, null)
                .show();
    }
}
