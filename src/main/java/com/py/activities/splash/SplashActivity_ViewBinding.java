/*
 * Finds SplashActivity's NonSwipeableViewPager by id, assigns it to the pager field, and clears it
 * on unbind.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;
import com.py.views.widgets.NonSwipeableViewPager;

/**
 * Binds SplashActivity's pager. ButterKnife.bind(this) in onCreate creates one of these.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if splashPager is missing or is not a NonSwipeableViewPager; the quoted field name
    // appears in the error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.splashPager, "field 'pager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws; the target is dropped before the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
