/*
 * Binds the courseTags layout of the SplashFlow3 page to the fragment's flowLayout field, and
 * clears it on unbind.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;
import com.py.R;

public class SplashFlow3Fragment_ViewBinding implements Unbinder {
  private SplashFlow3Fragment target;

  /**
   * The view with id courseTags must be a FlowLayout, or this throws.
   */
  @UiThread
  public SplashFlow3Fragment_ViewBinding(SplashFlow3Fragment target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.courseTags, "field 'flowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed per binding.
    SplashFlow3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
  }
}
