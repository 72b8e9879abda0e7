/*
 * Computes, as a DbExecutor job, the screen rects to mask for an activity. extract submits the job
 * and returns its Future at once. The job turns the decor view and the activity's root views into
 * node trees, using the ViewTransformer from the provider, and walks each tree. It adds the global
 * rect of each node the filter accepts. The ids from ServiceLocator are used to skip matching
 * subtrees and are also passed when listing roots.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.config.SdkFacade;
import app.gesture.target.GestureTarget;
import app.gesture.target.ViewTransformer;

import kotlin.collections.CollectionsKt;

import concurrent.DbExecutor;

import screen.capture.Provider;

import app.services.ServiceLocator;

import views.RootView;
import views.RootViewUtils;
import views.RootViews;

public final class ViewHierarchyExtractor implements HierarchyExtractor {
    private final Provider nodeTransformerProvider;
    private final ViewFilter viewsFilter;

    public ViewHierarchyExtractor(ViewFilter viewsFilter, Provider nodeTransformerProvider) {
        this.viewsFilter = viewsFilter;
        this.nodeTransformerProvider = nodeTransformerProvider;
    }

    private static final List extract$lambda$1(final Activity activity, final ViewHierarchyExtractor this$0) {
        ArrayList rects = new ArrayList();
        // The ids are read once and shared by the decor view walk, the root lookup and every
        // recursive step.
        int[] ids = ServiceLocator.getDecorViewIds();
        Window window = activity.getWindow();
        // peekDecorView does not create a decor view, so a window that has none yet contributes
        // only its other roots.
        View root = window != null ? window.peekDecorView() : null;
        if (root != null) {
            GestureTarget nodeTree = ((ViewTransformer) this$0.nodeTransformerProvider.invoke()).transform(root);
            if (nodeTree != null) {
                this$0.collectRectsRecursive(nodeTree, rects, ids);
            }
        }
        boolean isSdkSynced = SdkFacade.getInstance().isDataSynced();
        // Dialog roots are kept only when isDataSynced() is true.
        ArrayList listFilterNot = new ArrayList();
        for (Object next : RootViews.getRoots(activity, ids)) {
            if (((RootView) next).isDialog() && !isSdkSynced) {
                continue;
            }
            listFilterNot.add(next);
        }
        ArrayList filteredRoots = new ArrayList();
        Iterator it = listFilterNot.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            RootView candidate = (RootView) next;
            // Roots whose window type is 1 are left out of the walk.
            if (!(RootViewUtils.getWindowType(candidate) == 1)) {
                filteredRoots.add(next);
            }
        }
        ArrayList nodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(filteredRoots, 10));
        Iterator rootIterator = filteredRoots.iterator();
        while (rootIterator.hasNext()) {
            RootView root2 = (RootView) rootIterator.next();
            // The provider is invoked once per root, so each root is transformed by whatever
            // transformer the provider returns at that moment.
            ViewTransformer viewTransformer = (ViewTransformer) this$0.nodeTransformerProvider.invoke();
            View rootView = root2.getView();
            GestureTarget node = viewTransformer.transform(rootView);
            nodes.add(node);
        }
        Iterator nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            // All rects go into one list: decor view rects first, then the roots in the order
            // RootViews returned them.
            this$0.collectRectsRecursive((GestureTarget) nodeIterator.next(), rects, ids);
        }
        return rects;
    }

    // Collects the global rects of nodes accepted by the filter, skipping nodes that contain one of the ids.
    private final void collectRectsRecursive(GestureTarget target, List result, int[] ids) {
        // A node that contains any of the ids is skipped together with its whole subtree, before
        // the filter is consulted.
        if (target.containsId(ids)) {
            return;
        }
        // An accepted node adds only its own rect and its children are not visited; a node without
        // a global rect adds nothing.
        if (this.viewsFilter.accept(target)) {
            Rect rect = target.getGlobalRect();
            if (rect != null) {
                result.add(rect);
            }
        } else {
            int childCount = target.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Null children are skipped, and the recursion goes as deep as the node tree.
                GestureTarget child = target.getChild(i);
                if (child != null) {
                    collectRectsRecursive(child, result, ids);
                }
            }
        }
    }

    @Override
    public Future extract(final Activity activity) {
        final ViewHierarchyExtractor viewHierarchyExtractor = this;
        Future future = DbExecutor.submit(new Callable() {
            @Override
            public final Object call() {
                return ViewHierarchyExtractor.extract$lambda$1(activity, viewHierarchyExtractor);
            }
        });
        return future;
    }
}
