/*
 * Binds a layout with a LinearLayout root to six typed children: an AppBarLayout, a Toolbar, a
 * SwipeRefreshLayout, a RecyclerView, a LinearLayout and a TextView. The inflate overloads create
 * the tree from an integer layout id and forward it to bind, which can also take a root inflated
 * elsewhere. bind returns only when every child is found; the first missing one produces a
 * NullPointerException with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import util.ViewFinder;

/**
 * ViewBinding для разметки
 */
public final class RecyclerRefreshBinding {

    /**
     * The view bind received, cast to LinearLayout and returned by getRootView.
     */
    private final LinearLayout rootView;

    public final AppBarLayout appBarLayout;

    public final LinearLayout emptyLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final Toolbar toolbar;

    public final TextView emptyView;

    /**
     * Only bind calls this, after all six null checks, so no child field of an instance is null.
     */
    private RecyclerRefreshBinding(LinearLayout rootView, AppBarLayout appBarLayout,
            LinearLayout emptyLayout, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, TextView emptyView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.emptyView = emptyView;
    }

    /**
     * Возвращает корневой элемент
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     */
    public static RecyclerRefreshBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Возвращает значение, полученное из разметки
     *
     * @param inflater Наполнитель макета
     * @param parent ViewGroup, в который будет внедрено наполнение
     * @param attachToParent True, если наполнение необходимо прикрепить к родительскому элементу
     */
    public static RecyclerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value the new root rather than parent; attaching, when asked for,
        // is done by addView below.
        View view = inflater.inflate(2131558430, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Привязывает ViewBinding по корневому элементу view
     */
    public static RecyclerRefreshBinding bind(View rootView) {
        int id;
        // On a break, id still holds the value of the lookup that returned null, and the throw at
        // the end uses it.
        missingId: {
            id = 2131361887;
            AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = 2131362047;
            LinearLayout emptyLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = 2131362553;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131362669;
            // The view under this id must be a SwipeRefreshLayout, or the cast throws
            // ClassCastException before the later lookups run.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = 2131362744;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362749;
            TextView emptyView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The root is cast only after all six children are found.
            return new RecyclerRefreshBinding((LinearLayout) rootView, appBarLayout, emptyLayout,
                    recyclerView, swipeRefreshLayout, toolbar, emptyView);
        }
        // getResourceName converts the remembered id into a readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
