/*
 * Binds one item layout whose root is a LinearLayout. inflate creates the tree, and bind finds
 * each required child by id in a fixed order. bind returns a fully set binding, or throws naming
 * the first absent id. The root is stored twice, as rootView and as contentContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ImageItemBinding {
  private final LinearLayout rootView;

  public final LinearLayout actionContainer;

  public final RoundedImageView avatarImage;

  /**
   * This is the same object as rootView, so layout changes made through it apply to the whole
   * item.
   */
  public final LinearLayout contentContainer;

  public final TextView countText;

  public final TextView dateText;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Five of the parameters are TextViews or ImageViews passed by position, so a swapped argument
   * compiles but binds the wrong view.
   */
  private ImageItemBinding(LinearLayout rootView, LinearLayout actionContainer,
      RoundedImageView avatarImage, LinearLayout contentContainer,
      TextView countText, TextView dateText, ImageView firstIcon,
      ImageView secondIcon, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.avatarImage = avatarImage;
    this.contentContainer = contentContainer;
    this.countText = countText;
    this.dateText = dateText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. Only the explicit addView
    // attaches, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558447, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageItemBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so a break leaves id naming the view that was missing. For
    // example, a missing action container stops the search before the avatar is looked up.
    missingId: {
      id = 2131361875;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361903;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131361959;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // The root layout doubles as the content container
      LinearLayout contentContainer = (LinearLayout) rootView;

      id = 2131362398;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = 2131362527;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362768;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362773;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131362781;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // contentContainer fills both the root slot and its own field, matching the constructor's
      // first and fourth parameters.
      return new ImageItemBinding(contentContainer, actionContainer, avatarImage, contentContainer,
          countText, dateText, firstIcon, secondIcon, subtitleText, titleText);
    }
    // Only reached after a break; resolves the last id tried to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
