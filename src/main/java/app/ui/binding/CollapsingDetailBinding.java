/*
 * Holds typed references to the views of a collapsing-header screen whose root is a
 * CoordinatorLayout. inflate builds the view tree and passes its root to bind. bind looks up each
 * required child by id in a fixed order and wraps the nested info block in its own
 * HeaderBarBinding. It then either returns a binding with every field set, or throws naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CollapsingDetailBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final RoundedImageView avatarImage;

  public final RelativeLayout headerContainer;

  public final ImageView coverImage;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final LinearLayout footerContainer;

  /**
   * This is the same object as rootView, because bind casts the root itself into this slot instead
   * of looking up a child.
   */
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding over an included sub-layout, so the views inside it are reached through this
   * object rather than through fields of this class.
   */
  public final HeaderBarBinding infoBlock;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public final TextView footerText;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TextView toolbarTitle;

  /**
   * Arguments are positional and four of them are TextViews, so a swapped argument still compiles
   * and silently points a field at the wrong view. Keep the call in bind in the same order as this
   * list.
   */
  private CollapsingDetailBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      ImageView coverImage, CollapsingToolbarLayout collapsingToolbar,
      RelativeLayout headerContainer, CoordinatorLayout coordinator,
      RoundedImageView avatarImage, TextView titleText,
      TextView subtitleText, HeaderBarBinding infoBlock,
      RecyclerView recyclerView, Toolbar toolbar,
      TextView toolbarTitle, LinearLayout footerContainer,
      TextView footerText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarImage = avatarImage;
    this.headerContainer = headerContainer;
    this.coverImage = coverImage;
    this.collapsingToolbar = collapsingToolbar;
    this.footerContainer = footerContainer;
    this.coordinator = coordinator;
    this.infoBlock = infoBlock;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbarTitle = toolbarTitle;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CollapsingDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. When attachToParent is true, the step below needs a non-null
    // parent.
    View root = inflater.inflate(2131558472, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollapsingDetailBinding bind(View rootView) {
    int id;
    // id is written before each lookup, so a null result breaks out with id naming exactly that
    // view. For example, if the avatar image is absent, the checks after it never run and the
    // error names the avatar's resource.
    missingId: {
      id = 2131361889;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361959;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131361978;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131361983;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // Assumes the layout root is a CoordinatorLayout; any other root type fails here with
      // ClassCastException instead of a missing-id message.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362212;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362475;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362503;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362505;
      View infoBlock = ViewBindings.findChildViewById(rootView, id);
      if (infoBlock == null) {
        break missingId;
      }
      // This line is only reached once the included root was found, so the nested bind never
      // receives null.
      HeaderBarBinding binding_infoBlock = HeaderBarBinding.bind(infoBlock);

      id = 2131362553;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362745;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = 2131362746;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131362749;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new CollapsingDetailBinding((CoordinatorLayout) rootView, appBar, coverImage,
          collapsingToolbar, headerContainer, coordinator, avatarImage, titleText, subtitleText,
          binding_infoBlock, recyclerView, toolbar, toolbarTitle, footerContainer, footerText);
    }
    // Runs only after a break, and turns the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
