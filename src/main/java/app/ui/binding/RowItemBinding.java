/*
 * Binds a RelativeLayout row holding an icon, a title, a detail container and a detail text. bind
 * checks the four lookups in order and throws a NullPointerException naming the first one missing.
 * PlayerScreenBinding calls this bind on two of its children, so those failures surface while that
 * screen is being bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ViewFinder;

public final class RowItemBinding {
    private final RelativeLayout rootView;

    public final ImageView iconImage;
    public final TextView titleText;
    public final LinearLayout detailLayout;
    public final TextView detailText;

    private RowItemBinding(
        RelativeLayout rootView,
        ImageView iconImage,
        TextView titleText,
        LinearLayout detailLayout,
        TextView detailText
    ) {
        this.rootView = rootView;

        this.iconImage = iconImage;
        this.titleText = titleText;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static RowItemBinding bind(View view) {
        int id;
        // id holds the id of the lookup in progress. Leaving the block through break means that
        // lookup returned null.
        missingId:
        {
            id = 2131361959;
            ImageView itemIcon = (ImageView) ViewFinder.findChildViewById(view, 2131361959);

            if (itemIcon != null) {
                id = 2131362083;
                TextView itemTitle = (TextView) ViewFinder.findChildViewById(view, 2131362083);

                if (itemTitle != null) {
                    id = 2131362084;
                    LinearLayout itemValueLayout = (LinearLayout) ViewFinder.findChildViewById(view, 2131362084);

                    if (itemValueLayout != null) {
                        id = 2131362086;
                        TextView itemValue = (TextView) ViewFinder.findChildViewById(view, 2131362086);

                        if (itemValue != null) {
                            // The root is cast to RelativeLayout only after all four children are
                            // found, so a root of another type throws ClassCastException here.
                            return new RowItemBinding((RelativeLayout) view, itemIcon, itemTitle, itemValueLayout, itemValue);
                        }
                    }
                }
            }

            break missingId;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
