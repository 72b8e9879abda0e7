/*
 * Binds the view_web_view_with_toolbar layout, a LinearLayout root with an app bar, logo, toolbar,
 * title text and WebView, to typed fields. inflate creates the tree detached and passes it to
 * bind, which resolves each child by id and throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import app.R;

import views.ViewFinder;

public final class WebViewToolbarBinding {
    public final AppBarLayout appBar;
    public final ImageView logo;
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final WebView webView;

    private WebViewToolbarBinding(LinearLayout rootView2, AppBarLayout appBar2, ImageView logo2, Toolbar toolbar2, TextView titleView2, WebView webView2) {
        this.rootView = rootView2;
        this.appBar = appBar2;
        this.logo = logo2;
        this.toolbar = toolbar2;
        this.titleView = titleView2;
        this.webView = webView2;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static WebViewToolbarBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so parent only supplies layout params; the explicit addView below
        // handles attachment and needs a non-null parent when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.view_web_view_with_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewToolbarBinding bind(View rootView2) {
        int missingId;
        // Checks run in the order appBar, logo, toolbar, titleView, webView; each nested branch
        // stores the id of the first lookup that returned null.
        AppBarLayout appBar2 = (AppBarLayout) ViewFinder.findChildViewById(rootView2, R.id.appBar);
        if (appBar2 != null) {
            ImageView logo2 = (ImageView) ViewFinder.findChildViewById(rootView2, R.id.logo);
            if (logo2 != null) {
                Toolbar toolbar2 = (Toolbar) ViewFinder.findChildViewById(rootView2, R.id.toolbar);
                if (toolbar2 != null) {
                    TextView titleView2 = (TextView) ViewFinder.findChildViewById(rootView2, R.id.titleView);
                    if (titleView2 != null) {
                        WebView webView2 = (WebView) ViewFinder.findChildViewById(rootView2, R.id.webView);
                        if (webView2 != null) {
                            // The root must be a LinearLayout; any other root type throws
                            // ClassCastException at this cast.
                            return new WebViewToolbarBinding((LinearLayout) rootView2, appBar2, logo2, toolbar2, titleView2, webView2);
                        }
                        missingId = R.id.webView;
                    } else {
                        missingId = R.id.titleView;
                    }
                } else {
                    missingId = R.id.toolbar;
                }
            } else {
                missingId = R.id.logo;
            }
        } else {
            missingId = R.id.appBar;
        }
        String resourceName = rootView2.getResources().getResourceName(missingId);
        // Example: a layout whose toolbar is missing stops at the third lookup, so the message
        // names R.id.toolbar's resource even if later views are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
