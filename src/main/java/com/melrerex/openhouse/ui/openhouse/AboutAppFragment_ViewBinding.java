/*
 * Butter Knife binding for the about screen. It stores the toolbar and web view in the fragment
 * and wires the accessibility link to onAccessibilityLinkClick through a debounced listener. The
 * link view is kept in a field because unbind must remove that listener as well as null the
 * fragment's fields.
 */
package com.melrerex.openhouse.ui.openhouse;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class AboutAppFragment_ViewBinding implements Unbinder {
  private AboutAppFragment target;

  private View accessibilityLinkView;

  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.accessbility_link, "method 'onAccessibilityLinkClick'");
    accessibilityLinkView = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a quick double tap opens the page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessibilityLinkClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webview = null;

    accessibilityLinkView.setOnClickListener(null);
    accessibilityLinkView = null;
  }
}
