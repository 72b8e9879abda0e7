/*
 * Stand-in for the SwipeRevealLayout library (com.chauthai:swipe-reveal-layout), which is not
 * served here. Written for this project from its callers, with only the members they use:
 * close(boolean) and setLockDrag(boolean).
 *
 * A FrameLayout with two children. The first child is the action layout (e.g. a delete button)
 * lying underneath; the second child is the main layout on top. Dragging the main layout
 * horizontally slides it aside and reveals the action layout; on release it settles open or
 * closed. The action layout sits at the edge given by its android:layout_gravity: start/left is
 * revealed by dragging the main layout right, anything else (end/right or no gravity) by dragging
 * it left.
 */
package com.chauthai.swipereveallayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private static final int SETTLE_DURATION_MS = 200;

    private final int touchSlop;
    private final int minFlingVelocity;

    /** Horizontal shift of the main layout: 0 when closed, plus or minus the action width when open. */
    private float offset;
    private boolean lockDrag;

    private boolean dragging;
    private float downX;
    private float downY;
    private float offsetAtDown;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Slides the main layout back over the action layout, animated or at once. Stops a drag or a
     * settle in progress.
     */
    public void close(boolean animate) {
        dragging = false;
        if (animate && isLaidOut()) {
            settleTo(0f);
        } else {
            cancelAnimation();
            setOffset(0f);
        }
    }

    /**
     * While locked, touches no longer drag the main layout; its position stays as it is.
     */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        if (lock) {
            dragging = false;
        }
    }

    private View actionView() {
        return getChildCount() >= 2 ? getChildAt(0) : null;
    }

    private View mainView() {
        return getChildCount() >= 2 ? getChildAt(1) : null;
    }

    /** True when the action layout is at the start edge, so the main layout is dragged right. */
    private boolean revealsFromLeft() {
        View action = actionView();
        if (action == null) {
            return false;
        }
        // The drag edge comes from the action layout's gravity here. The library reads it from
        // app:dragEdge, which also allows top and bottom.
        int gravity = ((LayoutParams) action.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private float revealDistance() {
        View action = actionView();
        return action == null ? 0f : action.getWidth();
    }

    private float clamp(float value) {
        float distance = revealDistance();
        return revealsFromLeft()
                ? Math.max(0f, Math.min(distance, value))
                : Math.max(-distance, Math.min(0f, value));
    }

    private void setOffset(float value) {
        offset = clamp(value);
        View main = mainView();
        if (main != null) {
            main.setTranslationX(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View action = actionView();
        if (action != null) {
            // Put the action layout against its edge, keeping the vertical place FrameLayout gave it.
            int width = action.getMeasuredWidth();
            int actionLeft = revealsFromLeft()
                    ? getPaddingLeft()
                    : (right - left) - getPaddingRight() - width;
            action.layout(actionLeft, action.getTop(), actionLeft + width, action.getBottom());
        }
        // The action width may have changed: keep the shift within it.
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(event)) {
                    beginDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch(false);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return super.onTouchEvent(event);
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it ourselves so a drag can start.
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(event)) {
                    beginDrag(event);
                }
                if (dragging) {
                    setOffset(offsetAtDown + (event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
                endTouch(dragging);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch(dragging);
                return true;
        }
        return true;
    }

    private void startTouch(MotionEvent event) {
        cancelAnimation();
        dragging = false;
        downX = event.getX();
        downY = event.getY();
        offsetAtDown = offset;
    }

    private boolean shouldStartDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void beginDrag(MotionEvent event) {
        dragging = true;
        // Start from here so the main layout does not jump by the slop.
        downX = event.getX();
        offsetAtDown = offset;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endTouch(boolean settle) {
        if (settle) {
            float distance = revealDistance();
            float velocity = 0f;
            if (velocityTracker != null) {
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getXVelocity();
            }
            float openOffset = revealsFromLeft() ? distance : -distance;
            boolean open;
            if (Math.abs(velocity) >= minFlingVelocity) {
                // A fling towards the open side opens; one the other way closes.
                open = revealsFromLeft() ? velocity > 0 : velocity < 0;
            } else {
                open = Math.abs(offset) > distance / 2f;
            }
            settleTo(open ? openOffset : 0f);
        }
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void settleTo(float target) {
        cancelAnimation();
        float from = offset;
        float to = clamp(target);
        if (from == to) {
            setOffset(to);
            return;
        }
        ValueAnimator settle = ValueAnimator.ofFloat(from, to);
        settle.setDuration(SETTLE_DURATION_MS);
        settle.setInterpolator(new DecelerateInterpolator());
        settle.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        settle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator = settle;
        settle.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
