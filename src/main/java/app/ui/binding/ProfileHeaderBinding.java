/*
 * Binds a profile header layout whose root is a RelativeLayout: an app bar and toolbar, an info
 * container, a rounded avatar, and text views for name, bio, followers, following, likes,
 * location, posts and website. inflate creates the tree and passes it to bind, which resolves each
 * child by id in a fixed order and stops at the first one absent. The private constructor runs
 * only after all lookups succeed, and its final fields then keep the same views for the life of
 * the binding.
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

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

public final class ProfileHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView bioView;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView followersView;

  @NonNull
  public final TextView followingView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView likesView;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView postsView;

  @NonNull
  public final TextView websiteView;

  /**
   * Eight of these parameters are TextViews; bind must pass them in exactly this order, since the
   * types alone cannot catch a swap.
   */
  private ProfileHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout infoContainer,
      @NonNull TextView bioView, @NonNull RoundedImageView avatar, @NonNull Toolbar toolbar,
      @NonNull TextView followersView, @NonNull TextView followingView,
      @NonNull TextView likesView, @NonNull TextView locationView, @NonNull TextView postsView,
      @NonNull TextView websiteView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.appBar = appBar;
    this.infoContainer = infoContainer;
    this.bioView = bioView;
    this.avatar = avatar;
    this.toolbar = toolbar;
    this.followersView = followersView;
    this.followingView = followingView;
    this.likesView = likesView;
    this.locationView = locationView;
    this.postsView = postsView;
    this.websiteView = websiteView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment under the caller's flag; the root is added with addView below
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(2131558475, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When the flag was true the root is already in parent at this point, and it stays there even
    // if bind throws.
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // Left unchanged by the break, so after the block it names the lookup that failed.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Example: a layout lacking only the posts and website views stops at the posts check with
      // id 2131362777, so only that one is named.
      id = 2131361875;
      TextView nameView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131361887;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362411;
      LinearLayout infoContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = 2131362506;
      TextView bioView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (bioView == null) {
        break missingId;
      }

      id = 2131362527;
      RoundedImageView avatar = (RoundedImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362768;
      TextView followersView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (followersView == null) {
        break missingId;
      }

      id = 2131362770;
      TextView followingView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (followingView == null) {
        break missingId;
      }

      id = 2131362773;
      TextView likesView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (likesView == null) {
        break missingId;
      }

      id = 2131362774;
      TextView locationView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = 2131362777;
      TextView postsView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (postsView == null) {
        break missingId;
      }

      id = 2131362782;
      TextView websiteView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (websiteView == null) {
        break missingId;
      }

      // Views are passed in the constructor's parameter order, and the root is cast to
      // RelativeLayout, which throws ClassCastException for another type.
      return new ProfileHeaderBinding((RelativeLayout) rootView, nameView, appBar, infoContainer,
          bioView, avatar, toolbar, followersView, followingView, likesView, locationView,
          postsView, websiteView);
    }
    // getResourceName maps the int id to its package:type/entry name, or throws
    // Resources.NotFoundException when no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
