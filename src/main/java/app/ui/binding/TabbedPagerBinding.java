/*
 * Gives typed access to a tabbed layout with a RelativeLayout root: an app bar and toolbar, a
 * container, title, subtitle and counter text views, a TabLayout and a ViewPager. inflate builds
 * the tree, optionally adds it to a parent, and passes it to bind, which resolves each child by id
 * in a fixed order. A binding is returned only when all eight lookups succeed; otherwise bind
 * throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import util.ViewFinder;

public final class TabbedPagerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView counterView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager pager;

  /**
   * toolbar precedes titleView in these parameters although titleView is declared first among the
   * fields; the call in bind must follow the parameter order.
   */
  private TabbedPagerBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout container, @NonNull TextView counterView,
      @NonNull TextView subtitleView, @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull TextView titleView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.counterView = counterView;
    this.subtitleView = subtitleView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.pager = pager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching depends only on the flag checked next; a true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(2131558473, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedPagerBinding bind(@NonNull View rootView) {
    // After a break this is the id of the child that was not found.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      id = 2131361887;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361934;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362490;
      TextView counterView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = 2131362559;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // If the tabs lookup fails, id is 2131362671, the toolbar, title and pager checks are
      // skipped, and the message names the tabs resource.
      id = 2131362671;
      TabLayout tabs = (TabLayout) ViewFinder.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362749;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362817;
      ViewPager pager = (ViewPager) ViewFinder.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout throws ClassCastException for any other root, even
      // when every child was found.
      return new TabbedPagerBinding((RelativeLayout) rootView, appBar, container, counterView,
          subtitleView, tabs, toolbar, titleView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
