/*
 * Gives typed, final access to the views of one inflated layout whose root is a CoordinatorLayout
 * with an app bar, a collapsing toolbar, a cover image, an avatar, several text views, a footer
 * and a RecyclerView. inflate creates the tree from a layout resource, optionally adds it to a
 * parent, and passes it to bind. bind finds each required child by id in a fixed order and reaches
 * the private constructor only when every lookup succeeds, so no public field is ever null. The
 * included bar is wrapped in its own HeaderBarBinding instead of being stored as a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

public final class CollapsingListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Never looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout contentCoordinator;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  /**
   * Holds a nested binding rather than a view, so the included bar's children are reached through
   * this object's fields.
   */
  @NonNull
  public final HeaderBarBinding includedBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters run in a different order from the field declarations, and many share a type, so the
   * argument list in bind must follow this order exactly; swapping two TextView arguments still
   * compiles and wires the wrong views.
   */
  private CollapsingListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView coverImage, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout contentCoordinator, @NonNull RoundedImageView avatar,
      @NonNull TextView emptyView, @NonNull TextView subtitleView,
      @NonNull HeaderBarBinding includedBar, @NonNull RelativeLayout headerRow,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar, @NonNull TextView footerView,
      @NonNull LinearLayout footer, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coverImage = coverImage;
    this.collapsingToolbar = collapsingToolbar;
    this.contentCoordinator = contentCoordinator;
    this.avatar = avatar;
    this.emptyView = emptyView;
    this.subtitleView = subtitleView;
    this.includedBar = includedBar;
    this.headerRow = headerRow;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.footerView = footerView;
    this.footer = footer;
    this.titleView = titleView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever the flag says, so a non-null parent only supplies
    // layout params here; attaching is done by hand below.
    View root = inflater.inflate(2131558479, parent, false);
    // With attachToParent true, parent is dereferenced, so a null parent then throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view is reported with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static CollapsingListBinding bind(@NonNull View rootView) {
    // After a break this still holds the id whose lookup returned null, which the lines after the
    // block turn into a name.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Lookups stop at the first miss: if the app bar is found but the cover image is not, id is
      // left at 2131361959 and only that resource is named, even when later views are missing too.
      id = 2131361889;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361959;
      ImageView coverImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131361978;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewFinder.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, before the
      // remaining ids are checked.
      CoordinatorLayout contentCoordinator = (CoordinatorLayout) rootView;

      id = 2131362212;
      RoundedImageView avatar = (RoundedImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362475;
      TextView emptyView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131362503;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362505;
      View includedBar = ViewFinder.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Called only after the null check, so HeaderBarBinding.bind always receives a view;
      // anything it throws passes straight out of this method.
      HeaderBarBinding binding_includedBar = HeaderBarBinding.bind(includedBar);

      id = 2131362510;
      RelativeLayout headerRow = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = 2131362553;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362745;
      TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131362746;
      LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131362749;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when each lookup above returned non-null.
      return new CollapsingListBinding((CoordinatorLayout) rootView, appBar, coverImage,
          collapsingToolbar, contentCoordinator, avatar, emptyView, subtitleView,
          binding_includedBar, headerRow, recyclerView, toolbar, footerView, footer, titleView);
    }
    // getResourceName gives the id's full package:type/entry name and throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
