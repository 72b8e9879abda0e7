/*
 * Binds a small layout with a LinearLayout root that holds an app bar, a toolbar, an EditText for
 * search input and a text view for results. inflate builds the tree and hands it to bind, which
 * finds the four children by id and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

public final class SearchBarBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView resultsView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * toolbar comes before resultsView here, unlike the field order, so bind must pass them in this
   * order.
   */
  private SearchBarBinding2(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EditText searchField, @NonNull Toolbar toolbar, @NonNull TextView resultsView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchField = searchField;
    this.toolbar = toolbar;
    this.resultsView = resultsView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is not attached during inflation; only a true flag adds the root, and then parent
    // must be non-null.
    View root = inflater.inflate(2131558474, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    int id;
    // Leaves the block with id set to the first required view that is missing.
    missingId: {
      // If the search field is absent, the break leaves id at 2131362083 and the toolbar and
      // results lookups never run.
      id = 2131361887;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362083;
      EditText searchField = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = 2131362744;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362749;
      TextView resultsView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (resultsView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have succeeded.
      return new SearchBarBinding2((LinearLayout) rootView, appBar, searchField, toolbar,
          resultsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
