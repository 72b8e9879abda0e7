package app.trigger;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.instabug.library.SdkActivity;

import app.capture.ScreenshotObserver;
import app.capture.ThreeFingerSwipeDetector;
import app.capture.TriggerFeature;
import app.config.SdkFacade;
import app.invocation.InvocationDialogManager;
import app.lifecycle.SilentEventBus;
import app.receiver.SdkInvokeReceiver;
import app.screens.ActivityLifeCycleEvent;
import app.screens.ActivityTracker;
import app.screenshot.ScreenshotArgs;
import app.screenshot.ScreenshotRequests;

import concurrent.DbExecutor;

import invocation.InvocationMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import screenshot.ProvidedScreenshotCapturer;
import screenshot.ScreenshotRequestListener;

import util.Logger;

/**
 * The SDK's triggers: when the SDK starts it registers those of the invocation settings
 * ({@link SdkFacade#getOptions}: shake unless the app chose others); a trigger that fires opens the
 * SDK's prompt over the app's shown screen, with that screen's screenshot (or the screenshot the
 * user took). The triggers rest while no screen of the app is shown, and while the SDK says it is
 * invoking ({@link #SDK_INVOKED_ACTION}).
 */
public final class InvocationManager implements SdkInvokeReceiver.Listener {
    public static final String SDK_INVOKED_ACTION = "com.instabug.library.sdk_invoked";
    /** The screenshot request's type for the prompt's screenshot (app.screenshot.CaptureStrategy). */
    private static final int SCREENSHOT_INITIAL = 1;

    private static final InvocationManager instance = new InvocationManager();

    /**
     * Copy-on-write, so the touch feed and the lifecycle callbacks can iterate while start
     * replaces the triggers.
     */
    private final List<TriggerFeature> triggers = new CopyOnWriteArrayList<>();
    /**
     * The application the triggers were registered in; start returns early for the same one.
     */
    private Context context;

    private final CaptureListener listener = new CaptureListener() {
        @Override
        public void start() {
            invoke(null);
        }

        @Override
        public void onCapture(Uri screenshotUri) {
            invoke(screenshotUri);
        }
    };

    private boolean subscribed;
    /**
     * Volatile: written in start, read from the lifecycle subscription.
     */
    private volatile boolean touchTrigger;

    private InvocationManager() {
    }

    public static InvocationManager getInstance() {
        return instance;
    }

    /**
     * Registers the triggers of the settings in the application, once per application; they listen
     * while a screen of the app (not one of the SDK's) is shown.
     */
    public synchronized void start(Context application) {
        // Compared by identity: the same application object registers nothing again.
        if (application == context) {
            return;
        }
        // The triggers of an earlier application are reset and dropped before the new settings'
        // are added.
        for (TriggerFeature trigger : triggers) {
            trigger.reset();
        }
        triggers.clear();
        touchTrigger = false;
        context = application;
        for (InvocationMode mode : SdkFacade.getInstance().getOptions()) {
            if (mode == InvocationMode.SHAKE) {
                addDetector(new ShakeDetector(application, listener));
            } else if (mode == InvocationMode.THREE_FINGER_SWIPE_LEFT) {
                addDetector(new ThreeFingerSwipeDetector(application, listener));
                touchTrigger = true;
            } else if (mode == InvocationMode.SCREENSHOT) {
                // The screenshot trigger is a content observer, not a TriggerFeature. It isn't in
                // triggers, so it isn't paused with them, and it reports on the main thread.
                application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                        new ScreenshotObserver(new Handler(Looper.getMainLooper()), application.getContentResolver(), listener));
            }
        }
        // One subscription for the process. Later starts with another application reuse it; it
        // reads touchTrigger and the triggers as they are when an event comes.
        if (!subscribed) {
            subscribed = true;
            SilentEventBus.INSTANCE.subscribe(event -> {
                if (event == ActivityLifeCycleEvent.RESUMED) {
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    // A resumed SDK screen pauses the triggers; any other resumed screen starts
                    // them.
                    onSdkInvokingStateChanged(activity instanceof SdkActivity);
                    if (activity != null && touchTrigger) {
                        // The window's callback is replaced on the main thread.
                        DbExecutor.runOnMainThread(() -> feedTouches(activity));
                    }
                } else if (event == ActivityLifeCycleEvent.PAUSED) {
                    // A paused screen pauses the triggers until the next resume.
                    onSdkInvokingStateChanged(true);
                }
            });
        }
        IntentFilter filter = new IntentFilter(SDK_INVOKED_ACTION);
        SdkInvokeReceiver receiver = new SdkInvokeReceiver(this);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33; it keeps other apps from sending this
        // action to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    /** The screen's touches go to the touch triggers (the three-finger swipe) before the screen. */
    private void feedTouches(Activity activity) {
        Window window = activity.getWindow();
        // An already wrapped window is skipped, so a screen resumed again isn't wrapped twice and
        // touches aren't fed twice.
        if (window == null || window.getCallback() == null || window.getCallback() instanceof TouchFeed) {
            return;
        }
        window.setCallback(new TouchFeed(window.getCallback()));
    }

    private final class TouchFeed extends WindowCallbackWrapper {
        TouchFeed(Window.Callback screen) {
            super(screen);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The swipe triggers see the event before the screen; the screen's result is returned
            // unchanged.
            for (TriggerFeature trigger : triggers) {
                if (trigger instanceof ThreeFingerSwipeDetector) {
                    trigger.onEvent(event);
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }

    /** A trigger of this manager: it rests while the SDK is invoking. */
    public void addDetector(TriggerFeature trigger) {
        // A trigger already added isn't added again, so it isn't started or reset twice per
        // change.
        if (!triggers.contains(trigger)) {
            triggers.add(trigger);
        }
    }

    @Override
    public void onSdkInvokingStateChanged(boolean isInvoking) {
        for (TriggerFeature trigger : triggers) {
            if (isInvoking) {
                trigger.reset();
            } else {
                trigger.start();
            }
        }
    }

    /** Opens the prompt over the app's shown screen; none when no screen of the app is shown. */
    private void invoke(Uri screenshotUri) {
        // On the main thread: the current activity is read and the prompt shown there, whichever
        // thread the trigger fired on.
        DbExecutor.runOnMainThread(() -> {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // An SDK screen in front gets no prompt, so the prompt doesn't open over the SDK's own
            // screens.
            if (activity == null || activity instanceof SdkActivity) {
                return;
            }
            if (screenshotUri != null) {
                InvocationDialogManager.getInstance().showInvocationDialog(activity, screenshotUri);
                return;
            }
            // No screenshot from the user: one of the shown screen is taken first.
            ProvidedScreenshotCapturer.INSTANCE.handleRequest(ScreenshotRequests.create(new ScreenshotArgs(SCREENSHOT_INITIAL, activity,
                    new ScreenshotRequestListener.ScreenshotCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // save may give null; the prompt then opens without a screenshot, as
                            // on error.
                            InvocationDialogManager.getInstance().showInvocationDialog(activity, save(activity, bitmap));
                        }

                        @Override
                        public void onError(Throwable error) {
                            Logger.error("Couldn't take the prompt's screenshot", error, "IBG-Core");
                            // The prompt still opens when the screenshot fails.
                            InvocationDialogManager.getInstance().showInvocationDialog(activity, null);
                        }
                    })));
        });
    }

    /** The screenshot in the SDK's cache folder; null when it can't be written. */
    private static Uri save(Context context, Bitmap bitmap) {
        // The same file each time, so each prompt's screenshot replaces the last.
        File file = new File(new File(context.getCacheDir(), "sdk_cache"), "invocation_screenshot.png");
        // mkdirs's result isn't checked; a missing folder shows up as the FileOutputStream's
        // IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            Logger.error("Couldn't save the prompt's screenshot", e, "IBG-Core");
            return null;
        }
    }
}
