/*
 * Binds an already inflated view, whose root is a LinearLayout, to thirteen typed children, among
 * them three spinners and a RelativeLayout. It has no inflate method and no root getter, so
 * callers inflate the tree themselves and keep their own reference to the root. bind checks each
 * child in a fixed order, stops at the first null, and reports that one resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class FilterFormBinding {

    private final LinearLayout rootView;

    public final ImageView iconView;

    public final TextView titleView;

    public final ImageView avatarView;

    public final TextView subtitleView;

    public final TextView dateView;

    public final ImageView imageView;

    public final RelativeLayout filterLayout;

    public final Spinner sortSpinner;

    public final Spinner categorySpinner;

    public final Spinner regionSpinner;

    public final TextView countView;

    public final TextView labelView;

    public final TextView statusView;

    /**
     * Private and called only from bind after all thirteen null checks, so every child field of an
     * instance is non-null.
     */
    private FilterFormBinding(LinearLayout rootView, ImageView iconView,
            TextView titleView, ImageView avatarView, TextView subtitleView,
            TextView dateView, ImageView imageView, RelativeLayout filterLayout,
            Spinner sortSpinner, Spinner categorySpinner, Spinner regionSpinner,
            TextView countView, TextView labelView, TextView statusView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.imageView = imageView;
        this.filterLayout = filterLayout;
        this.sortSpinner = sortSpinner;
        this.categorySpinner = categorySpinner;
        this.regionSpinner = regionSpinner;
        this.countView = countView;
        this.labelView = labelView;
        this.statusView = statusView;
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static FilterFormBinding bind(View rootView) {
        // Kept outside the labeled block so that the throw at the end can see which lookup failed.
        int id;
        missingId: {
            // Lookups run top to bottom. If both the avatar view and the date view are absent, id
            // stops at the avatar's value and only that name is reported.
            id = 2131361956;
            ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362043;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131362410;
            ImageView avatarView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = 2131362475;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131362501;
            TextView dateView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = 2131362525;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362569;
            // A view under this id that is not a RelativeLayout raises ClassCastException here,
            // before the later lookups run.
            RelativeLayout filterLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (filterLayout == null) {
                break missingId;
            }

            // The three spinners are looked up and null-checked one by one, so the message pins
            // down exactly which spinner is absent.
            id = 2131362632;
            Spinner sortSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
            if (sortSpinner == null) {
                break missingId;
            }

            id = 2131362633;
            Spinner categorySpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
            if (categorySpinner == null) {
                break missingId;
            }

            id = 2131362634;
            Spinner regionSpinner = (Spinner) ViewFinder.findChildViewById(rootView, id);
            if (regionSpinner == null) {
                break missingId;
            }

            id = 2131362769;
            TextView countView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = 2131362791;
            TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = 2131362826;
            TextView statusView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all thirteen children are found; a
            // root of another type throws ClassCastException.
            return new FilterFormBinding((LinearLayout) rootView, iconView, titleView,
                    avatarView, subtitleView, dateView, imageView, filterLayout, sortSpinner,
                    categorySpinner, regionSpinner, countView, labelView, statusView);
        }
        // Reached only through a break; getResourceName turns the remembered id into a readable
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
