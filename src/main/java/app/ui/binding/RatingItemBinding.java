/*
 * Binds a rating item layout whose root is a FrameLayout. inflate creates the tree and bind looks
 * up each required child by id, including a RatingBar. bind returns a binding with every field
 * set, or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class RatingItemBinding {
  private final FrameLayout rootView;

  public final RoundedImageView avatarImage;

  public final LinearLayout leftContainer;

  public final TextView titleText;

  public final LinearLayout ratingContainer;

  public final RatingBar ratingBar;

  public final TextView dateText;

  public final TextView authorText;

  public final TextView summaryText;

  /**
   * All arguments are positional, and four of them are TextViews, so order at the call in bind
   * must match this list or fields silently point at the wrong views.
   */
  private RatingItemBinding(FrameLayout rootView, RoundedImageView avatarImage,
      LinearLayout leftContainer, TextView titleText,
      LinearLayout ratingContainer, RatingBar ratingBar,
      TextView dateText, TextView authorText, TextView summaryText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.leftContainer = leftContainer;
    this.titleText = titleText;
    this.ratingContainer = ratingContainer;
    this.ratingBar = ratingBar;
    this.dateText = dateText;
    this.authorText = authorText;
    this.summaryText = summaryText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RatingItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent-derived layout params.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(2131558446, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RatingItemBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so a null result breaks out with id naming that view. Views
    // later in the order are not searched once one is missing.
    missingId: {
      id = 2131361875;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361983;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131362398;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = 2131362527;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362546;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = 2131362773;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362779;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131362781;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; a different root type throws ClassCastException
      // here.
      return new RatingItemBinding((FrameLayout) rootView, avatarImage, leftContainer, titleText,
          ratingContainer, ratingBar, dateText, authorText, summaryText);
    }
    // Reached only after a break; names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
