/*
 * Binds five required children of a LinearLayout item row and exposes them, with the root, through
 * public final fields and getRootView. bind looks the children up in order and throws a
 * NullPointerException naming the first one it cannot find. ListScreenBinding calls this bind on
 * one of its own children, so a failure here surfaces while that screen is being bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

public final class AvatarItemBinding {
    private final LinearLayout rootView;

    public final LinearLayout headerLayout;
    public final RoundedImageView avatarImage;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;

    private AvatarItemBinding(
        LinearLayout rootView,
        LinearLayout headerLayout,
        RoundedImageView avatarImage,
        LinearLayout contentLayout,
        TextView titleText,
        TextView subtitleText,
        TextView timeText
    ) {
        this.rootView = rootView;

        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static AvatarItemBinding bind(View view) {
        int id;
        // As in the other bindings, id tracks the lookup in progress, and the block is left
        // through break as soon as a null check fails.
        missingId:
        {
            id = 2131362123;
            LinearLayout itemHeader = (LinearLayout) ViewFinder.findChildViewById(view, 2131362123);

            if (itemHeader != null) {
                id = 2131362212;
                RoundedImageView itemImage = (RoundedImageView) ViewFinder.findChildViewById(view, 2131362212);

                if (itemImage != null) {
                    // The cast runs after only two children are found, so a root that is not a
                    // LinearLayout throws ClassCastException here. The result is passed both as
                    // the root and as contentLayout, so those two fields hold the same object.
                    LinearLayout linearLayout = (LinearLayout) view;

                    id = 2131362475;
                    TextView itemSubtitle = (TextView) ViewFinder.findChildViewById(view, 2131362475);

                    if (itemSubtitle != null) {
                        id = 2131362503;
                        TextView itemTitle = (TextView) ViewFinder.findChildViewById(view, 2131362503);

                        if (itemTitle != null) {
                            id = 2131362564;
                            TextView itemTopRightText = (TextView) ViewFinder.findChildViewById(view, 2131362564);

                            if (itemTopRightText != null) {
                                return new AvatarItemBinding(
                                    linearLayout,
                                    itemHeader,
                                    itemImage,
                                    linearLayout,
                                    itemSubtitle,
                                    itemTitle,
                                    itemTopRightText
                                );
                            }
                        }
                    }
                }
            }

            break missingId;
        }

        // The id left by the failed lookup is turned into its resource name, so the message
        // identifies which of the five children is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
