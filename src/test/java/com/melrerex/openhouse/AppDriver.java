package com.melrerex.openhouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would in the tests: starts it from its launcher, types, taps, and waits
 * for the answers of the backends' stand-ins.
 */
public final class AppDriver {

    private AppDriver() { }

    /** Starts the app's launcher Activity, as the home screen of the phone does. */
    public static Activity launch() throws Exception {
        // Resolved from the manifest's launcher entry; a package with no launcher Activity gives
        // null here and start then fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    /**
     * The intent must name its component explicitly, or this throws a NullPointerException.
     * setup() takes the Activity through create, start and resume, so its views are shown.
     */
    public static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Starts the Activity that {@code from} asked for, waiting for the request first. */
    public static Activity next(Activity from) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand back what it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the request it returns, so the assignment inside the
        // condition keeps the one that ended the wait.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Waits for the app to ask for a screen of this class (over whatever it shows) and gives the request. */
    public static Intent shown(Class<? extends Activity> screen) {
        Intent[] shown = new Intent[1];
        await(() -> {
            // Reads the application's queue, so starts from any Activity count. Requests for other
            // screens are taken off the queue and dropped while waiting.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                shown[0] = next;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Runs the main thread until the condition holds, while requests finish on their threads. */
    public static void await(BooleanSupplier condition) {
        // A 10-second wall-clock deadline. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the main-thread tasks posted so far, including those posted from request
            // threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Gives the request threads time to finish between polls, every 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Throws if the id isn't an EditText on this screen.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs what the click posted, so the caller sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void menu(Toolbar toolbar, int itemId) {
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert that is showing and gives its message. */
    public static AlertDialog alert() {
        // The latest dialog may be of another kind or already dismissed; both checks must hold.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        // The framework's id for an alert's message text. An alert without a message gives a
        // NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Puts an app on the phone that sends to the address, e.g. a mail app for mailto:... or a messaging app for smsto:... */
    public static void installApp(Activity activity, String address) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "sendto.app";
        app.activityInfo.name = "Compose";
        // Matches only a SENDTO intent with exactly this address, so an intent for another address
        // still finds no app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse(address)), app);
    }

    /** Answers the showing alert with one of its buttons, e.g. {@link AlertDialog#BUTTON_POSITIVE}. */
    public static void answer(int button) {
        // Waits for the alert first, so answering can come before the alert shows.
        AlertDialog dialog = alert();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in from the launcher and returns the home screen. */
    public static Activity signIn(String userName, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.user_name, userName);
        type(login, R.id.password, password);
        tap(login, R.id.btn_login);
        // The home screen's request only comes once the sign-in answer has come back.
        return next(login);
    }

    /** The list of one of the home screen's tabs, e.g. {@code HostingListFragment.class}. */
    public static RecyclerView tabList(Activity home, Class<? extends Fragment> tab) {
        // The home screen is the fragment in R.id.container, and its tabs are that fragment's
        // child fragments.
        Fragment homeScreen = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : homeScreen.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(page)) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("No tab " + tab.getSimpleName());
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Advances the clock 100 ms so the scrolled rows get laid out. A row that isn't laid out
        // gives null and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down and lets go, as a user refreshes it, then waits until the refresh ended. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        // Every event shares one timestamp. The finger goes down at y 10, moves in 50 px steps to
        // 1000, and lifts there: a pull of 990 px.
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(layout.isRefreshing());
        // The spinner's view animation ends in View.onAnimationEnd, which Robolectric doesn't call.
        View spinner = layout.getChildAt(layout.getChildCount() - 1);
        try {
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            animationEnd.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The refresh ends only when the app stops it, after its reload answers.
        await(() -> !layout.isRefreshing());
    }

    /** Taps the shown text's nearest clickable ancestor, as a finger on a list row would. */
    public static void tapText(Activity activity, String text) {
        View view = scrollTo(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Climbs to the first ancestor with a click listener. A text with none above it ends in an
        // exception at the root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView whose text contains the given text, or null. */
    public static TextView findText(View view, String text) {
        // isShown excludes hidden views and views under hidden parents. The match is on contains,
        // and the first hit depth-first wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = onPage(view, i) ? findText(((ViewGroup) view).getChildAt(i), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the shown lists until a row shows the text; gives that text's view, or null. */
    public static TextView scrollTo(View root, String text) {
        // Searches what is shown first, then steps a list through each position, then goes into
        // the children. A list is left scrolled where the text was found, or at its last row.
        TextView found = findText(root, text);
        if (found == null && root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() != null) {
            for (int i = 0; found == null && i < ((RecyclerView) root).getAdapter().getItemCount(); i++) {
                ((RecyclerView) root).scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = findText(root, text);
            }
        }
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = onPage(root, i) ? scrollTo(((ViewGroup) root).getChildAt(i), text) : null;
        }
        return found;
    }

    /** False for a pager's pages off the screen. */
    private static boolean onPage(View parent, int child) {
        // A pager lays its pages side by side. The page on screen is the one whose left edge
        // equals the pager's scroll; for example, with 1080 px pages, the second page is at 1080.
        return !(parent instanceof ViewPager) || ((ViewGroup) parent).getChildAt(child).getLeft() == parent.getScrollX();
    }

    /** From the home screen, opens the listing at the address (unless open) and taps its visit time. */
    public static Activity openVisitors(Activity home, String address, String time) throws Exception {
        // A visit time already on screen means the listing is open; otherwise the address row is
        // waited for and tapped.
        if (scrollTo(home.getWindow().getDecorView(), time) == null) {
            await(() -> scrollTo(home.getWindow().getDecorView(), address) != null);
            tapText(home, address);
        }
        // The listing's visit times can load after it opens.
        await(() -> scrollTo(home.getWindow().getDecorView(), time) != null);
        tapText(home, time);
        return next(home);
    }
}
