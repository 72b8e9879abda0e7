/*
 * Resolves eleven required child views inside a LinearLayout item view and holds them in public
 * final fields, so callers reach each widget without repeating the lookup. The static bind method
 * is the only way to build an instance. It looks the children up one at a time in a fixed order
 * and returns a populated object only when every lookup succeeds. The first lookup that comes back
 * null stops the chain and becomes a NullPointerException naming that view's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

public final class AgentItemFactory {
    /**
     * Holds the view given to bind, cast to LinearLayout once all eleven children have been found.
     */
    private final LinearLayout rootView;

    public final RelativeLayout cardLayout;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final TextView textOne;
    public final RoundedImageView avatarImage;
    public final ImageView badgeImage;
    public final TextView headingText;
    public final TextView bodyText;
    public final ImageView thumbnail;
    public final TextView footerText;
    public final TextView captionText;

    /**
     * Private, so instances come only from bind, which passes arguments in this exact positional
     * order. Several parameters share a type, so swapping two of the same type would still compile
     * and would wire the wrong widget to a field.
     */
    private AgentItemFactory(
        LinearLayout rootView,
        RelativeLayout cardLayout,
        ImageView imageOne,
        ImageView imageTwo,
        TextView textOne,
        RoundedImageView avatarImage,
        ImageView badgeImage,
        TextView headingText,
        TextView bodyText,
        ImageView thumbnail,
        TextView footerText,
        TextView captionText
    ) {
        this.rootView = rootView;

        this.cardLayout = cardLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.textOne = textOne;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.headingText = headingText;
        this.bodyText = bodyText;
        this.thumbnail = thumbnail;
        this.footerText = footerText;
        this.captionText = captionText;
    }

    /**
     * Takes the item view itself, not its parent. The child lookups run against it, and it is cast
     * to LinearLayout only after every child is found, so a root of another type throws
     * ClassCastException at the very end.
     */
    public static AgentItemFactory bind(View view) {
        int id;
        // The labelled block lets every failed null check fall out to one shared throw. id is
        // overwritten before each lookup, so it always holds the id of the lookup that just ran.
        missingId:
        {
            id = 2131361877;
            RelativeLayout cardLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131361877);

            // Each check nests the next lookup, so later views are never searched once an earlier
            // one is missing. For example, if the card layout and both images are found but the
            // fourth lookup returns null, id still holds that fourth id when control reaches the
            // throw.
            if (cardLayout != null) {
                id = 2131361956;
                ImageView image1 = (ImageView) ViewFinder.findChildViewById(view, 2131361956);

                if (image1 != null) {
                    id = 2131361959;
                    ImageView image2 = (ImageView) ViewFinder.findChildViewById(view, 2131361959);

                    if (image2 != null) {
                        id = 2131362043;
                        TextView itemActionText = (TextView) ViewFinder.findChildViewById(view, 2131362043);

                        if (itemActionText != null) {
                            id = 2131362212;
                            RoundedImageView itemAvatar = (RoundedImageView) ViewFinder.findChildViewById(view, 2131362212);

                            if (itemAvatar != null) {
                                id = 2131362410;
                                ImageView itemBadge = (ImageView) ViewFinder.findChildViewById(view, 2131362410);

                                if (itemBadge != null) {
                                    id = 2131362475;
                                    TextView itemTitle = (TextView) ViewFinder.findChildViewById(view, 2131362475);

                                    if (itemTitle != null) {
                                        id = 2131362501;
                                        TextView itemValue = (TextView) ViewFinder.findChildViewById(view, 2131362501);

                                        if (itemValue != null) {
                                            id = 2131362525;
                                            ImageView playBtn = (ImageView) ViewFinder.findChildViewById(view, 2131362525);

                                            if (playBtn != null) {
                                                id = 2131362791;
                                                TextView text1 = (TextView) ViewFinder.findChildViewById(view, 2131362791);

                                                if (text1 != null) {
                                                    id = 2131362826;
                                                    TextView text2 = (TextView) ViewFinder.findChildViewById(view, 2131362826);

                                                    if (text2 != null) {
                                                        // Reached only when all eleven lookups returned
                                                        // non-null. Each cast of a lookup result would
                                                        // already have thrown ClassCastException if a view
                                                        // with that id had a different type.
                                                        return new AgentItemFactory(
                                                            (LinearLayout) view,
                                                            cardLayout,
                                                            image1,
                                                            image2,
                                                            itemActionText,
                                                            itemAvatar,
                                                            itemBadge,
                                                            itemTitle,
                                                            itemValue,
                                                            playBtn,
                                                            text1,
                                                            text2
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            break missingId;
        }

        // Builds the message from the resource name of the id left by the failed lookup, so the
        // error points at the exact missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
