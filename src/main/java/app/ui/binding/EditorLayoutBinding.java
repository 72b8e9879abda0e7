/*
 * Wraps an inflated editor layout and exposes twelve of its child views as final fields, so
 * callers reach them without repeated lookups. inflate builds the view tree from a fixed layout
 * resource, may add it to a parent, and then hands the root to bind. bind looks up every child by
 * id in a fixed order and either builds the binding or throws an exception naming the first id it
 * could not find. The fields never change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

/** View binding for the editor layout. */
public final class EditorLayoutBinding {
  /**
   * Root of the bound tree; it is held privately and exposed only through getRootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private EditorLayoutBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView titleView, @NonNull EditText searchInput, @NonNull TextView subtitleView,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView labelView, @NonNull EditText noteInput, @NonNull TextView hintView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleView = titleView;
    this.searchInput = searchInput;
    this.subtitleView = subtitleView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.contentContainer = contentContainer;
    this.fragmentContainer = fragmentContainer;
    this.labelView = labelView;
    this.noteInput = noteInput;
    this.hintView = hintView;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout parameters from
    // the parent without attaching the view. Attaching is done separately below, so bind always
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(2131558487, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw below. At that point id still holds
    // the value assigned just before the failing lookup, so the message names exactly that view.
    // Later views are never looked up, so only the first missing one is reported.
    missingId: {
      id = 2131361887;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361982;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362043;
      EditText searchInput = ViewFinder.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131362046;
      TextView subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362056;
      ImageView startIcon = ViewFinder.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = 2131362057;
      ImageView endIcon = ViewFinder.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = 2131362404;
      LinearLayout contentContainer = ViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = 2131362491;
      FrameLayout fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362492;
      TextView labelView = ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362525;
      EditText noteInput = ViewFinder.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = 2131362526;
      TextView hintView = ViewFinder.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of another type fails here with
      // ClassCastException instead of the missing-view error.
      return new EditorLayoutBinding((RelativeLayout) rootView, appBar, titleView, searchInput,
          subtitleView, startIcon, endIcon, contentContainer, fragmentContainer, labelView,
          noteInput, hintView, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; an id
    // the resources do not know makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
