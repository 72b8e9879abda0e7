/*
 * Binds the item card layout. inflate builds the tree from a fixed layout resource and may attach
 * it to a parent. bind then resolves four required children, one of them a RoundedImageView from
 * the rounded image library, and wraps them together with the root. A missing child stops binding
 * with an exception that names its resource.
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

import com.makeramen.roundedimageview.RoundedImageView;

import util.ViewFinder;

/** View binding for the item card layout. */
public final class ItemCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final TextView subtitleView;

  /**
   * Reachable only through bind, after all four lookups have returned non-null views.
   */
  private ItemCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout itemContainer,
      @NonNull TextView titleView, @NonNull RoundedImageView avatarImage,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.titleView = titleView;
    this.avatarImage = avatarImage;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the card root, which bind expects to be
    // a RelativeLayout.
    View root = inflater.inflate(2131558490, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On a null lookup, control jumps past the return to the throw, with id left at the view that
    // was not found. For example, if avatarImage is missing, the first two lookups have succeeded
    // and the message names the third id.
    missingId: {
      id = 2131362411;
      LinearLayout itemContainer = ViewFinder.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = 2131362475;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362527;
      RoundedImageView avatarImage = ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362735;
      TextView subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ItemCardBinding((RelativeLayout) rootView, itemContainer, titleView, avatarImage,
          subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
