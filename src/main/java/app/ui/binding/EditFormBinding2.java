/*
 * Binds the views of one layout with a RelativeLayout root: an app bar and toolbar, a title and a
 * label, an icon and a clear button, an input row with left and right containers, and an EditText.
 * inflate builds the tree and hands it to bind, which looks up each child by id in a fixed order
 * and throws on the first one that is absent. All public fields are final and set once, so a
 * binding stays tied to the tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

public final class EditFormBinding2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RelativeLayout inputRow;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Argument order in bind must match this list, not the field order; several parameters share the
   * TextView, ImageView or LinearLayout type, so a mismatch would still compile.
   */
  private EditFormBinding2(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull AppBarLayout appBar, @NonNull ImageView iconView, @NonNull TextView labelView,
      @NonNull ImageView clearButton, @NonNull RelativeLayout inputRow,
      @NonNull LinearLayout leftContainer, @NonNull LinearLayout rightContainer,
      @NonNull EditText inputField, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.appBar = appBar;
    this.iconView = iconView;
    this.labelView = labelView;
    this.clearButton = clearButton;
    this.inputRow = inputRow;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.inputField = inputField;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the boolean argument alone decides attachment, which
    // addView does below; a null parent is only allowed when that argument is false.
    View root = inflater.inflate(2131558478, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    // Tracks the current lookup so the failure path knows which id was missing.
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // Example: if the title, app bar and icon are found but the label is not, the break leaves
      // id at 2131362102 and the message names only the label's resource.
      id = 2131361875;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131361887;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361930;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362102;
      TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362200;
      ImageView clearButton = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = 2131362204;
      RelativeLayout inputRow = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = 2131362404;
      LinearLayout leftContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = 2131362411;
      LinearLayout rightContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = 2131362518;
      EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a RelativeLayout,
      // even after every child was found.
      return new EditFormBinding2((RelativeLayout) rootView, titleView, appBar, iconView, labelView,
          clearButton, inputRow, leftContainer, rightContainer, inputField, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message is the fixed prefix plus the resource name
    // from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
