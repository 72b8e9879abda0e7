/*
 * Gives final, typed references to a profile-style layout rooted at a RelativeLayout: text views
 * for name, bio, followers, following and posts, a rounded avatar, an info container, and an app
 * bar with a toolbar. inflate builds the tree and passes it to bind, which finds each child by id
 * and builds the instance only if none is missing.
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

public final class ProfileCompactBinding {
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
  public final TextView postsView;

  /**
   * infoContainer comes fourth here but last among the fields; bind must pass arguments in this
   * parameter order, and with five TextView parameters a swap would compile and mislabel views.
   */
  private ProfileCompactBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout infoContainer,
      @NonNull TextView bioView, @NonNull RoundedImageView avatar, @NonNull Toolbar toolbar,
      @NonNull TextView followersView, @NonNull TextView followingView,
      @NonNull TextView postsView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.appBar = appBar;
    this.infoContainer = infoContainer;
    this.bioView = bioView;
    this.avatar = avatar;
    this.toolbar = toolbar;
    this.followersView = followersView;
    this.followingView = followingView;
    this.postsView = postsView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is not attached during inflation; the flag below decides that, and when it is true
    // parent must be non-null.
    View root = inflater.inflate(2131558476, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCompactBinding bind(@NonNull View rootView) {
    // Set before every lookup; on a miss it still holds that lookup's id for the error message.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Each null result breaks out at once: with nameView missing, no other id is tried and the
      // message names resource 2131361875.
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

      id = 2131362773;
      TextView followingView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (followingView == null) {
        break missingId;
      }

      id = 2131362774;
      TextView postsView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (postsView == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout happens only here, after all lookups, so a wrong root
      // type surfaces as ClassCastException rather than the missing-view error.
      return new ProfileCompactBinding((RelativeLayout) rootView, nameView, appBar, infoContainer,
          bioView, avatar, toolbar, followersView, followingView, postsView);
    }
    // Converts the int id into its full resource name; an id absent from the app's resources makes
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
