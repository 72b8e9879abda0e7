/*
 * Binds a web page screen whose root is a RelativeLayout, holding an app bar, a toolbar, two
 * TextViews and a WebView. inflate creates the tree, and bind finds each view by id in a fixed
 * order. bind returns a binding with every field set, or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

public final class WebPageWithAppBarBinding {
  private final RelativeLayout rootView;

  public final AppBarLayout appBar;

  public final Toolbar toolbar;

  public final TextView subtitleText;

  public final TextView titleText;

  public final WebView webView;

  private WebPageWithAppBarBinding(RelativeLayout rootView, AppBarLayout appBar,
      Toolbar toolbar, TextView subtitleText, TextView titleText,
      WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.webView = webView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WebPageWithAppBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. A
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(2131558469, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebPageWithAppBarBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break reports exactly the view that was missing. For
    // example, an absent toolbar stops the search before the title is looked up.
    missingId: {
      id = 2131361810;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131361887;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362749;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362831;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. The two TextViews are positional, so subtitleText
      // must stay ahead of titleText to match the constructor.
      return new WebPageWithAppBarBinding((RelativeLayout) rootView, appBar, toolbar, subtitleText,
          titleText, webView);
    }
    // Runs only after a break; turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
