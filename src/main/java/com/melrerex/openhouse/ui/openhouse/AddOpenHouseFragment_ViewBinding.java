/*
 * Butter Knife binding that resolves the toolbar and web view into the fragment's fields and
 * clears them on unbind. It attaches no listeners, so the toolbar's back handling is set up by the
 * fragment itself.
 */
package com.melrerex.openhouse.ui.openhouse;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class AddOpenHouseFragment_ViewBinding implements Unbinder {
  private AddOpenHouseFragment target;

  public AddOpenHouseFragment_ViewBinding(AddOpenHouseFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AddOpenHouseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
