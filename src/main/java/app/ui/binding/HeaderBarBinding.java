/*
 * Binds five required children of a LinearLayout header: three text views, an image and a toolbar.
 * bind is the only entry point. It checks each lookup in order and throws a NullPointerException
 * naming the first missing view; otherwise it returns an instance whose public fields hold the
 * found widgets.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.ViewFinder;

public final class HeaderBarBinding {
    private final LinearLayout rootView;

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView logoImage;
    public final Toolbar toolbar;
    public final TextView actionText;

    /**
     * Private. bind supplies the arguments positionally, and the three TextView parameters could
     * be reordered without a compile error, so their order must match the fields.
     */
    private HeaderBarBinding(
        LinearLayout rootView,
        TextView titleText,
        TextView subtitleText,
        ImageView logoImage,
        Toolbar toolbar,
        TextView actionText
    ) {
        this.rootView = rootView;

        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.logoImage = logoImage;
        this.toolbar = toolbar;
        this.actionText = actionText;
    }

    public static HeaderBarBinding bind(View view) {
        int id;
        // Control reaches the break only when a null check fails. id then holds that lookup's id,
        // which the throw turns into a resource name.
        missingId:
        {
            id = 2131361870;
            TextView mainTitleText = (TextView) ViewFinder.findChildViewById(view, 2131361870);

            if (mainTitleText != null) {
                id = 2131361965;
                TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, 2131361965);

                if (subtitleText != null) {
                    id = 2131362527;
                    ImageView logoImage = (ImageView) ViewFinder.findChildViewById(view, 2131362527);

                    if (logoImage != null) {
                        id = 2131362748;
                        Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131362748);

                        if (toolbar != null) {
                            id = 2131362813;
                            TextView toolbarText = (TextView) ViewFinder.findChildViewById(view, 2131362813);

                            if (toolbarText != null) {
                                // The cast to LinearLayout runs only after all five children are
                                // found.
                                return new HeaderBarBinding(
                                    (LinearLayout) view,
                                    mainTitleText,
                                    subtitleText,
                                    logoImage,
                                    toolbar,
                                    toolbarText
                                );
                            }
                        }
                    }
                }
            }

            break missingId;
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
