/*
 * Draws a small badge with centred text over one corner of a target view, by moving the target
 * into a new frame the first time the badge is shown. The position set before that first show
 * picks the corner. The badge starts hidden, and every later show only makes it visible again.
 */
package com.melrerex.openhouse.ui.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge shown over a corner of another view (its target).
 */
public class BadgeView extends TextView {

    /**
     * Corner codes for setBadgePosition; gravity() puts any other value, such as 0 or 5, at the
     * top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * Only takes effect before the first show, because gravity() is read only when the badge is
     * placed in its frame.
     */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    /**
     * Shows the badge. The first time, the target is put in a frame in its place, so the badge can
     * lie over it.
     */
    public void show() {
        // A badge with a parent was already placed, so later calls skip the rewrap. A badge hidden
        // with setVisibility keeps its parent and is simply shown again.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            FrameLayout frame = new FrameLayout(getContext());
            // The frame takes the target's layout params and its index in the parent, so it fills
            // the target's old slot.
            frame.setLayoutParams(target.getLayoutParams());
            parent.removeView(target);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 12 dp in pixels: at density 2.0 this is 24 px, and at 1.5 it is 18 px.
            int size = Math.round(12 * getResources().getDisplayMetrics().density);
            frame.addView(this, new FrameLayout.LayoutParams(size, size, gravity()));
            parent.addView(frame, index);
        }
        setVisibility(VISIBLE);
    }

    private int gravity() {
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.START;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.START;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.END;
            default:
                return Gravity.TOP | Gravity.END;
        }
    }
}
