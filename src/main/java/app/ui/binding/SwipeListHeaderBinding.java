/*
 * Binds the view_documents_list_header layout, a RelativeLayout root with a header text, a
 * container, a RecyclerView and a SwipeRefreshLayout, to typed fields. inflate builds the tree
 * detached and passes it to bind, which resolves each child by id and fails on the first one
 * absent.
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

public final class SwipeListHeaderBinding {
    public final LinearLayout container;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView titleView;

    private SwipeListHeaderBinding(RelativeLayout rootView2, TextView titleView2, LinearLayout container2, RecyclerView recyclerView2, SwipeRefreshLayout swipeRefresh2) {
        this.rootView = rootView2;
        this.titleView = titleView2;
        this.container = container2;
        this.recyclerView = recyclerView2;
        this.swipeRefresh = swipeRefresh2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static SwipeListHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here, so parent only supplies layout params; the explicit addView below
        // handles attachment and needs a non-null parent when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.view_documents_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwipeListHeaderBinding bind(View rootView2) {
        int missingId;
        // Checks run in the order headerText, container, recyclerView, swipeRefresh; the first
        // null result picks the id named in the exception.
        TextView titleView2 = (TextView) ViewFinder.findChildViewById(rootView2, R.id.headerText);
        if (titleView2 != null) {
            LinearLayout container2 = (LinearLayout) ViewFinder.findChildViewById(rootView2, R.id.container);
            if (container2 != null) {
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView2, R.id.recyclerView);
                if (recyclerView != null) {
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView2, R.id.swipeRefresh);
                    if (swipeRefresh != null) {
                        // A root that is not a RelativeLayout raises ClassCastException at this
                        // cast.
                        return new SwipeListHeaderBinding((RelativeLayout) rootView2, titleView2, container2, recyclerView, swipeRefresh);
                    }
                    missingId = R.id.swipeRefresh;
                } else {
                    missingId = R.id.recyclerView;
                }
            } else {
                missingId = R.id.container;
            }
        } else {
            missingId = R.id.headerText;
        }
        String resourceName = rootView2.getResources().getResourceName(missingId);
        // Example: if both container and swipeRefresh are missing, container is found null first,
        // so only R.id.container's resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
