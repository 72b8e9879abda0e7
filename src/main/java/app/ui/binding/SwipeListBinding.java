/*
 * Binds the view_documents_list layout, a RelativeLayout root holding a container, a RecyclerView,
 * a SwipeRefreshLayout and emptyText and errorText views, to typed fields. inflate creates the
 * view tree and hands it to bind, which looks up each child by id and throws on the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;

import views.ViewFinder;

public final class SwipeListBinding {
    public final LinearLayout listContainer;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView emptyText;
    public final TextView errorText;

    private SwipeListBinding(RelativeLayout rootView, LinearLayout listContainer2, RecyclerView recyclerView2, SwipeRefreshLayout swipeRefresh2, TextView emptyText2, TextView errorText2) {
        this.rootView = rootView;
        this.listContainer = listContainer2;
        this.recyclerView = recyclerView2;
        this.swipeRefresh = swipeRefresh2;
        this.emptyText = emptyText2;
        this.errorText = errorText2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SwipeListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so that its layout params apply without
        // attaching; attaching is done explicitly below, so bind always receives the inflated root
        // itself.
        View root = layoutInflater.inflate(R.layout.view_documents_list, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order (container, recyclerView, swipeRefresh, emptyText, errorText),
     * so when several views are missing the exception names the first one in that order.
     */
    public static SwipeListBinding bind(View rootView2) {
        int missingId;
        LinearLayout listContainer2 = (LinearLayout) ViewFinder.findChildViewById(rootView2, R.id.container);
        if (listContainer2 != null) {
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView2, R.id.recyclerView);
            if (recyclerView != null) {
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView2, R.id.swipeRefresh);
                if (swipeRefresh != null) {
                    TextView emptyText = (TextView) ViewFinder.findChildViewById(rootView2, R.id.emptyText);
                    if (emptyText != null) {
                        TextView errorText = (TextView) ViewFinder.findChildViewById(rootView2, R.id.errorText);
                        if (errorText != null) {
                            // The root is cast to RelativeLayout, so a layout with another root
                            // type fails here with ClassCastException.
                            return new SwipeListBinding((RelativeLayout) rootView2, listContainer2, recyclerView, swipeRefresh, emptyText, errorText);
                        }
                        missingId = R.id.errorText;
                    } else {
                        missingId = R.id.emptyText;
                    }
                } else {
                    missingId = R.id.swipeRefresh;
                }
            } else {
                missingId = R.id.recyclerView;
            }
        } else {
            missingId = R.id.container;
        }
        String resourceName = rootView2.getResources().getResourceName(missingId);
        // Example: a layout lacking only emptyText reaches this line with missingId set to
        // R.id.emptyText, and the message ends with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
