/*
 * Detects a three-finger left fling and starts the capture listener. start posts the
 * gesture-detector setup to DbExecutor, and until that setup finishes dispatched events are
 * dropped. dispatchMotionEvent discards move events with fewer than three pointers and sets
 * swipeDetected on moves with three or more. The inner SwipeListener acts only when a fling is
 * leftward and that flag is set: it registers this detector with InvocationManager, then starts
 * the listener. reset drops the detector, so events are ignored until start runs again.
 */
package app.capture;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import app.config2.InstabugLog;
import app.screens.ActivityTracker;
import app.trigger.CaptureListener;
import app.trigger.InvocationManager;

import concurrent.DbExecutor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThreeFingerSwipeDetector implements  TriggerFeature {
    private final Context context;
    private final CaptureListener invocationListener;
    private  GestureDetectorCompat gestureDetector;
    private SwipeListener swipeListener;
    /**
     * Volatile because the task posted to DbExecutor writes it, and isEnabled reads it without
     * locking.
     */
    private volatile boolean initialized;
    /**
     * Set by three-finger moves and cleared after every fling, so only a fling preceded by such a
     * move can trigger.
     */
    private boolean swipeDetected;
    public static final Companion COMPANION_UNUSED = new Companion(null);

    public ThreeFingerSwipeDetector(Context context, CaptureListener invocationListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(invocationListener, "invocationListener");
        this.context = context;
        this.invocationListener = invocationListener;
    }

    public static final CaptureListener getInvocationListener(ThreeFingerSwipeDetector detector) {
        return detector.invocationListener;
    }

    private final boolean isLeftSwipe(MotionEvent e1, MotionEvent e2) {
        // The swipe must go left and be at least as horizontal as vertical: start (500,300) to end
        // (200,400) gives dx 300 and dy 100, so it passes; an end of (200,700) gives dy 400, so it
        // fails.
        return e1 != null && e2 != null && e1.getX() > e2.getX() && (e1.getX() - e2.getX()) >= Math.abs((double) (e1.getY() - e2.getY()));
    }

    private static final void initGestureDetector(ThreeFingerSwipeDetector this$0) {
        Context currentContext;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Up to API 29 the constructor's context is used; later, the tracked current context is
        // used, and when that is null nothing is built and initialized stays false.
        if (Build.VERSION.SDK_INT <= 29) {
            currentContext = this$0.context;
        } else {
            currentContext = ActivityTracker.getInstance().getContext();
        }
        if (currentContext != null) {
            try {
                SwipeListener swipeListener = this$0.new SwipeListener();
                this$0.swipeListener = swipeListener;
                this$0.gestureDetector = new GestureDetectorCompat(currentContext, swipeListener);
                this$0.initialized = true;
            } catch (Exception e) {
                String message = "Couldn't initialize GestureDetector";
                if (e.getMessage() != null) {
                    message = e.getMessage();
                }
                Intrinsics.checkNotNull(message);
                InstabugLog.error("IBG-Core", message, e);
            }
        }
    }

    public synchronized void reset() {
        this.swipeListener = null;
        this.gestureDetector = null;
        this.initialized = false;
    }

    public boolean isEnabled() {
        return this.initialized;
    }

    /**
     * Returns before the detector exists; callers can poll isEnabled to see when setup has
     * completed.
     */
    public synchronized void start() {
        DbExecutor.post(() -> {
            initGestureDetector(this);
        });
    }

    public synchronized void dispatchMotionEvent(MotionEvent motionEvent) {
        if (this.gestureDetector == null) {
            return;
        }
        if (motionEvent != null) {
            // Moves with fewer than three pointers are ignored
            if ((motionEvent.getAction() & 255) == 2) {
                if (motionEvent.getPointerCount() < 3) {
                    return;
                } else {
                    // Events other than moves, such as down and up, still reach the detector below
                    // so that a fling can be recognised.
                    this.swipeDetected = true;
                }
            }
            GestureDetectorCompat detector = this.gestureDetector;
            if (detector != null) {
                detector.onTouchEvent(motionEvent);
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        dispatchMotionEvent((MotionEvent) event);
    }

    public final void setSwipeDetected(boolean z) {
        this.swipeDetected = z;
    }

    public final boolean isSwipeDetected() {
        return this.swipeDetected;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Intrinsics.checkNotNullParameter(e2, "e2");
            // Both conditions are required: direction from isLeftSwipe, and a prior three-finger
            // move recorded in swipeDetected.
            if (ThreeFingerSwipeDetector.this.isLeftSwipe(e1, e2) && isSwipeDetected()) {
                InstabugLog.debug("IBG-Core", "Three fingers swiped left, invoking SDK");
                InvocationManager.getInstance().addDetector(ThreeFingerSwipeDetector.this);
                getInvocationListener(ThreeFingerSwipeDetector.this).start();
            }
            // Cleared whether or not the swipe triggered, so each fling needs its own three-finger
            // move.
            ThreeFingerSwipeDetector.this.setSwipeDetected(false);
            // Returning false reports the fling as not consumed.
            return false;
        }
    }
}
