/*
 * Finds the photo, name and thums views of a SuccessFragment in a root view and assigns them to
 * the fragment's fields. unbind nulls those fields again, and it can succeed only once per
 * binding.
 */
package com.melrerex.openhouse.ui.signin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  public SuccessFragment_ViewBinding(SuccessFragment target, View source) {
    this.target = target;

    // Each lookup fails, with the quoted text in its message, if source lacks the id or the view
    // has another type. So the layout must hold all three views.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.thums = Utils.findRequiredViewAsType(source, R.id.thums, "field 'thums'", TextView.class);
  }

  @Override
  public void unbind() {
    SuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any second unbind hits the check above instead of running again.
    this.target = null;

    target.photo = null;
    target.name = null;
    target.thums = null;
  }
}
