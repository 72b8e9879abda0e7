/*
 * Binds a LinearLayout layout holding an app bar, a toolbar, two buttons, a content container and
 * two text views, and can also inflate that layout. inflate creates the view from a fixed layout
 * resource and hands it to bind. bind resolves the seven children in order and throws a
 * NullPointerException naming the first one that is missing. Callers reach the widgets through
 * public fields and the root through getRootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

public final class ButtonPanelBinding {
    private final LinearLayout rootView;

    public final AppBarLayout appBar;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final Button positiveButton;
    public final Button negativeButton;
    public final Toolbar toolbar;
    public final TextView subtitleText;

    private ButtonPanelBinding(
        LinearLayout rootView,
        AppBarLayout appBar,
        TextView titleText,
        LinearLayout contentLayout,
        Button positiveButton,
        Button negativeButton,
        Toolbar toolbar,
        TextView subtitleText
    ) {
        this.rootView = rootView;

        this.appBar = appBar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static ButtonPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates with attachToRoot forced to false, so the parent only supplies layout
        // parameters and the inflater returns the new view rather than the parent. Attaching is
        // done by hand below.
        View view = layoutInflater.inflate(2131558494, viewGroup, false);
        // When attachToRoot is true, viewGroup must be non-null because addView is called on it
        // directly. When it is false, the viewGroup is only handed to the inflater.
        if (attachToRoot) {
            viewGroup.addView(view);
        }

        // Binding happens after any attach, so a missing child throws while the view is already
        // inside the parent.
        return bind(view);
    }

    public static ButtonPanelBinding bind(View view) {
        int id;
        // id is updated before each lookup, so the throw below names the view whose lookup
        // returned null. For instance, if the app bar, title and content layout are found but the
        // first button is not, the message uses the fourth id.
        missingId:
        {
            id = 2131361887;
            AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(view, 2131361887);

            if (appBarLayout != null) {
                id = 2131362083;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131362083);

                if (textView != null) {
                    id = 2131362085;
                    LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, 2131362085);

                    if (contentLayout != null) {
                        id = 2131362604;
                        Button positiveButton = (Button) ViewFinder.findChildViewById(view, 2131362604);

                        if (positiveButton != null) {
                            id = 2131362605;
                            Button negativeButton = (Button) ViewFinder.findChildViewById(view, 2131362605);

                            if (negativeButton != null) {
                                id = 2131362744;
                                Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(view, 2131362744);

                                if (toolbar != null) {
                                    id = 2131362749;
                                    TextView toolbarText = (TextView) ViewFinder.findChildViewById(view, 2131362749);

                                    if (toolbarText != null) {
                                        return new ButtonPanelBinding(
                                            (LinearLayout) view,
                                            appBarLayout,
                                            textView,
                                            contentLayout,
                                            positiveButton,
                                            negativeButton,
                                            toolbar,
                                            toolbarText
                                        );
                                    }
                                }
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
