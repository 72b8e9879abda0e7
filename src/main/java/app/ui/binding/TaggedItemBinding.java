/*
 * Binds a tagged item layout whose root is a RelativeLayout. inflate creates the tree, and bind
 * finds each required child by id in a fixed order. bind returns a binding with every field set,
 * or throws naming the first id not found. The root is stored twice, as rootView and as
 * bodyContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class TaggedItemBinding {
  private final RelativeLayout rootView;

  /**
   * This is always the same object that getRoot returns.
   */
  public final RelativeLayout bodyContainer;

  public final TextView authorText;

  public final TextView countText;

  public final TextView dateText;

  public final ImageView iconImage;

  public final LinearLayout tagContainer;

  public final TextView statusText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * All arguments are positional and five are TextViews, so the call in bind must follow this
   * order exactly or fields silently point at the wrong views.
   */
  private TaggedItemBinding(RelativeLayout rootView,
      RelativeLayout bodyContainer, TextView authorText,
      TextView countText, TextView dateText, ImageView iconImage,
      LinearLayout tagContainer, TextView statusText,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.bodyContainer = bodyContainer;
    this.authorText = authorText;
    this.countText = countText;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.tagContainer = tagContainer;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TaggedItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from parent.
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(2131558449, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaggedItemBinding bind(View rootView) {
    int id;
    // id is updated before every lookup, so the first null decides the reported name. The views
    // after it are not searched.
    missingId: {
      id = 2131361946;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361959;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131361967;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root layout doubles as the body container
      RelativeLayout bodyContainer = (RelativeLayout) rootView;

      id = 2131361998;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362124;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131362399;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = 2131362737;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362827;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // bodyContainer is passed for both the root and its own field, matching the constructor's
      // first two parameters.
      return new TaggedItemBinding(bodyContainer, bodyContainer, authorText, countText, dateText,
          iconImage, tagContainer, statusText, subtitleText, titleText);
    }
    // Runs only after a break; converts the failing id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
