/*
 * Binds the list panel layout and holds its root plus seven required children: an app bar, two
 * nested RelativeLayout panels, a list container, a label, a toolbar and a footer. inflate creates
 * the tree from a fixed layout resource and may add it to a parent before calling bind. bind
 * resolves each child by id in order, then either builds the binding or throws for the first child
 * that is missing.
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

import util.ViewFinder;

/** View binding for the list panel layout. */
public final class ListPanelBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * firstPanel and secondPanel share the type RelativeLayout, so they are told apart only by the
   * ids used for them in bind.
   */
  @NonNull
  public final RelativeLayout firstPanel;

  @NonNull
  public final RelativeLayout secondPanel;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView footerView;

  private ListPanelBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RelativeLayout firstPanel, @NonNull RelativeLayout secondPanel,
      @NonNull LinearLayout listContainer, @NonNull TextView labelView, @NonNull Toolbar toolbar,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.listContainer = listContainer;
    this.labelView = labelView;
    this.toolbar = toolbar;
    this.footerView = footerView;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; if a parent is given, it only supplies layout parameters here.
    View root = inflater.inflate(2131558491, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup. For example, if listContainer is absent, the
    // app bar and both panels were found and the exception reports the listContainer id.
    missingId: {
      id = 2131361887;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361944;
      RelativeLayout firstPanel = ViewFinder.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = 2131361945;
      RelativeLayout secondPanel = ViewFinder.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = 2131361946;
      LinearLayout listContainer = ViewFinder.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = 2131362493;
      TextView labelView = ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362837;
      TextView footerView = ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Every child lookup succeeded, so all constructor arguments are non-null, as their
      // annotations require.
      return new ListPanelBinding((RelativeLayout) rootView, appBar, firstPanel, secondPanel,
          listContainer, labelView, toolbar, footerView);
    }
    // Turns the id left from the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
