/*
 * Holds typed references to a detailed profile layout with a RelativeLayout root: a header row, an
 * avatar frame and a rounded avatar, an info container, an app bar with a toolbar, and text views
 * for name, bio, followers, following, joined, likes, location, posts and website. inflate creates
 * the tree from a layout resource, optionally attaches it, and passes it to bind. bind resolves
 * fifteen children by id in a fixed order and creates the binding only when none is missing, so
 * every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

public final class ProfileDetailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final FrameLayout avatarFrame;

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
  public final TextView joinedView;

  @NonNull
  public final TextView likesView;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView postsView;

  @NonNull
  public final TextView websiteView;

  /**
   * Nine of these parameters are TextViews, so the compiler cannot catch a reordered argument in
   * bind; the call there must follow this parameter list exactly.
   */
  private ProfileDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameView,
      @NonNull AppBarLayout appBar, @NonNull RelativeLayout headerRow,
      @NonNull FrameLayout avatarFrame, @NonNull LinearLayout infoContainer,
      @NonNull TextView bioView, @NonNull RoundedImageView avatar, @NonNull Toolbar toolbar,
      @NonNull TextView followersView, @NonNull TextView followingView,
      @NonNull TextView joinedView, @NonNull TextView likesView, @NonNull TextView locationView,
      @NonNull TextView postsView, @NonNull TextView websiteView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.appBar = appBar;
    this.headerRow = headerRow;
    this.avatarFrame = avatarFrame;
    this.infoContainer = infoContainer;
    this.bioView = bioView;
    this.avatar = avatar;
    this.toolbar = toolbar;
    this.followersView = followersView;
    this.followingView = followingView;
    this.joinedView = joinedView;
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
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent here; parent, when non-null, only shapes the root's
    // layout params.
    View root = inflater.inflate(2131558477, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the view being sought; a break leaves it at the first one not found.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Order matters for the report: if both the name and website views are missing, the break at
      // this first check leaves id at 2131361875, so only the name view's resource appears in the
      // message.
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

      id = 2131362204;
      RelativeLayout headerRow = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      // avatarFrame and avatar are separate lookups, so each must exist in the layout under its
      // own id.
      id = 2131362215;
      FrameLayout avatarFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (avatarFrame == null) {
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
      TextView joinedView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (joinedView == null) {
        break missingId;
      }

      id = 2131362774;
      TextView likesView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (likesView == null) {
        break missingId;
      }

      id = 2131362777;
      TextView locationView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = 2131362781;
      TextView postsView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (postsView == null) {
        break missingId;
      }

      id = 2131362782;
      TextView websiteView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (websiteView == null) {
        break missingId;
      }

      // Reached only after every lookup above succeeded; the cast to RelativeLayout throws
      // ClassCastException for any other root type.
      return new ProfileDetailBinding((RelativeLayout) rootView, nameView, appBar, headerRow,
          avatarFrame, infoContainer, bioView, avatar, toolbar, followersView, followingView,
          joinedView, likesView, locationView, postsView, websiteView);
    }
    // getResourceName yields the package:type/entry form of the id and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so a caller catching that type also catches a layout that
    // lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
