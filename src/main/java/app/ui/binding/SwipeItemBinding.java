/*
 * Binds a swipeable list item whose root is a SwipeRevealLayout. inflate creates the tree, and
 * bind finds each required child by id in a fixed order. bind returns a fully set binding, or
 * throws naming the first absent id. The root is stored twice, as rootView and as swipeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class SwipeItemBinding {
  private final SwipeRevealLayout rootView;

  public final RelativeLayout contentContainer;

  public final LinearLayout actionContainer;

  public final TextView countText;

  /**
   * This is the same object as rootView; bind casts the root into this field rather than finding a
   * child.
   */
  public final SwipeRevealLayout swipeLayout;

  public final FrameLayout deleteContainer;

  public final TextView dateText;

  public final ImageView iconImage;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Several parameters share the TextView type and all are positional, so a swapped argument in
   * bind compiles but binds the wrong view.
   */
  private SwipeItemBinding(SwipeRevealLayout rootView,
      RelativeLayout contentContainer, LinearLayout actionContainer,
      TextView countText, SwipeRevealLayout swipeLayout,
      FrameLayout deleteContainer, TextView dateText,
      ImageView iconImage, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.actionContainer = actionContainer;
    this.countText = countText;
    this.swipeLayout = swipeLayout;
    this.deleteContainer = deleteContainer;
    this.dateText = dateText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  public static SwipeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. A
    // true attachToParent then requires a non-null parent.
    View root = inflater.inflate(2131558450, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwipeItemBinding bind(View rootView) {
    int id;
    // Each lookup stores its id first, so a null result breaks out with id naming that view. For
    // example, a missing delete container stops the search before the icon is looked up.
    missingId: {
      id = 2131361967;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131361983;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = 2131361984;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = 2131362006;
      FrameLayout deleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteContainer == null) {
        break missingId;
      }

      id = 2131362214;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362475;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362563;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The cast comes after seven lookups, so a root of the wrong type throws ClassCastException
      // only after those children were found. It does not report a missing id.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = 2131362791;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // swipeLayout fills both the root slot and its own field, matching the constructor's first
      // and fifth parameters.
      return new SwipeItemBinding(swipeLayout, contentContainer, actionContainer, countText,
          swipeLayout, deleteContainer, dateText, iconImage, subtitleText, titleText);
    }
    // Only reached through a break; resolves the last id tried to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
