/*
 * Binds a layout with a RelativeLayout root to an AppBarLayout, a ProgressBar, a Toolbar and a
 * WebView. The inflate overloads create the tree from an integer layout id and pass it to bind,
 * which can also take a root inflated elsewhere. bind returns only when all four children are
 * found; the first missing one yields a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class WebViewBinding {

    /**
     * The view bind received, cast to RelativeLayout and returned by getRootView.
     */
    private final RelativeLayout rootView;

    public final AppBarLayout appBarLayout;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    public final WebView webView;

    /**
     * Only bind calls this, after all four null checks.
     */
    private WebViewBinding(RelativeLayout rootView, AppBarLayout appBarLayout,
            ProgressBar progressBar, Toolbar toolbar, WebView webView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * Возвращает корневой элемент
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     */
    public static WebViewBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value the new root rather than parent; attaching is left to
        // addView.
        View view = inflater.inflate(2131558696, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static WebViewBinding bind(View rootView) {
        int id;
        // On a break, id still holds the failed lookup's value for the message below.
        missingId: {
            id = 2131361887;
            AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = 2131362539;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362744;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362830;
            // The view under this id must be a WebView, or the cast throws ClassCastException
            // instead of the missing-view error.
            WebView webView = (WebView) ViewFinder.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after every child is found.
            return new WebViewBinding((RelativeLayout) rootView, appBarLayout, progressBar,
                    toolbar, webView);
        }
        // getResourceName converts the remembered id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
