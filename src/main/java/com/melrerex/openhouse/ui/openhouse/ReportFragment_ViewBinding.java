/*
 * Binds ReportFragment to its layout. The toolbar and web view are required lookups into the
 * fragment's fields, and taps on the share button go to onClick() with the tapped view. unbind()
 * clears the fields and the listener and may run only once.
 */
package com.melrerex.openhouse.ui.openhouse;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  /**
   * Held so unbind() can detach the share listener.
   */
  private View shareView;

  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webview = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
