/*
 * Connects a VisitTimeAdapter.ViewHolder to its card layout. The constructor finds each required
 * view by id, checks its type and stores it in the holder's public fields, and unbind sets them
 * all back to null.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class VisitTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private VisitTimeAdapter.ViewHolder target;

    /**
     * Each lookup fails with the quoted field description if the card layout lacks that id or the
     * view has another type.
     */
    public VisitTimeAdapter$ViewHolder_ViewBinding(VisitTimeAdapter.ViewHolder target, View source) {
        this.target = target;
        target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.hostAgent = Utils.findRequiredViewAsType(source, R.id.host_agent, "field 'hostAgent'", TextView.class);
        target.visitorCount = Utils.findRequiredViewAsType(source, R.id.visitor_count, "field 'visitorCount'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VisitTimeAdapter.ViewHolder target = this.target;
        if(target == null) {
            // Unbinding twice is reported as an error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.circle = null;
            target.date = null;
            target.time = null;
            target.category = null;
            target.hostAgent = null;
            target.visitorCount = null;
            target.container = null;
        }
    }
}
