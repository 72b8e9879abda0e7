/*
 * Binds one item layout whose root is a RelativeLayout. inflate creates the tree, and bind fetches
 * each required child by id. bind returns a binding with every field set, or throws naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class CoverItemBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout bodyContainer;

  public final TextView countText;

  public final RoundedImageView coverImage;

  public final TextView dateText;

  /**
   * This is always the same object that getRoot returns, not a separate child.
   */
  public final RelativeLayout footerContainer;

  public final ImageView iconImage;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  private CoverItemBinding(RelativeLayout rootView, RelativeLayout bodyContainer,
      TextView countText, RoundedImageView coverImage, TextView dateText,
      RelativeLayout footerContainer, ImageView iconImage,
      TextView statusText, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.countText = countText;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.footerContainer = footerContainer;
    this.iconImage = iconImage;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CoverItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params taken from parent. A
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(2131558448, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverItemBinding bind(View rootView) {
    int id;
    // Lookups run in the listed order and id is updated before each one. The first null therefore
    // decides which name is reported, and later views are not searched.
    missingId: {
      id = 2131361870;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361876;
      RoundedImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131361891;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131361892;
      RelativeLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      // The root layout doubles as the footer container
      RelativeLayout footerContainer = (RelativeLayout) rootView;

      id = 2131362212;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362507;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362813;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362827;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // footerContainer is passed twice because the root fills both the rootView and
      // footerContainer slots. The TextView parameters are positional, so their order must match
      // the constructor.
      return new CoverItemBinding(footerContainer, bodyContainer, countText, coverImage, dateText,
          footerContainer, iconImage, statusText, subtitleText, titleText);
    }
    // Reached only through a break; turns the last id tried into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
