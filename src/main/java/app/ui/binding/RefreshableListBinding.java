/*
 * Binds a list screen whose root is a RelativeLayout, holding a header container, a RecyclerView
 * and a SwipeRefreshLayout. bind finds each of the three by id in order, and returns the binding
 * or throws naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class RefreshableListBinding {
  private final RelativeLayout rootView;

  public final LinearLayout headerContainer;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  private RefreshableListBinding(RelativeLayout rootView,
      LinearLayout headerContainer, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RefreshableListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching, and attachment happens below only when
    // requested and parent is non-null.
    View root = inflater.inflate(2131558471, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RefreshableListBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break reports the exact view that was not found.
    missingId: {
      id = 2131362047;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = 2131362553;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362669;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new RefreshableListBinding((RelativeLayout) rootView, headerContainer, recyclerView,
          refreshLayout);
    }
    // Runs only after a break, and turns the failing id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
