/*
 * Connects OpenHouseNotificationDetailFragment to its inflated layout. The constructor looks up
 * each annotated view by id, checks that it has the expected type and writes it into the
 * fragment's fields. It also routes taps on the owner container to the fragment's onClick. unbind
 * reverses all of this, and it must be called only once.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class OpenHouseNotificationDetailFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks these bindings as already released.
     */
    private OpenHouseNotificationDetailFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View ownerClickView;

    /**
     * Each lookup fails with the quoted field description if the view is missing or has the wrong
     * type, so layout and field declarations must agree.
     */
    public OpenHouseNotificationDetailFragment_ViewBinding(final OpenHouseNotificationDetailFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.toolbar_address, "field 'address'", TextView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", LinearLayout.class);
        target.openHouseDetail = Utils.findRequiredViewAsType(source, R.id.open_house_detail, "field 'openHouseDetail'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer' and method 'onClick'");
        target.ownerContainer = Utils.castView(view, R.id.owner_container, "field 'ownerContainer'", RelativeLayout.class);
        this.ownerClickView = view;
        // The debouncing listener drops rapid repeat taps, so onClick runs once for a quick double
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        OpenHouseNotificationDetailFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.toolbarTitle = null;
            target.address = null;
            target.collapsingToolbarLayout = null;
            target.appBarLayout = null;
            target.recyclerView = null;
            target.toolbarContainer = null;
            target.openHouseDetail = null;
            target.ownerContainer = null;
            // Removing the listener drops the view's reference to this binding and so to the
            // fragment.
            this.ownerClickView.setOnClickListener(null);
            this.ownerClickView = null;
        }
    }
}
