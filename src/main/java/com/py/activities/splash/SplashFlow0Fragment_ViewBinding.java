/*
 * Connects the two buttons of the first splash page to the fragment's fields, and clears them
 * again in unbind. The constructor must run on the UI thread once the view exists, and unbind may
 * run only once.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class SplashFlow0Fragment_ViewBinding implements Unbinder {
  private SplashFlow0Fragment target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view is not a
   * Button.
   */
  @UiThread
  public SplashFlow0Fragment_ViewBinding(SplashFlow0Fragment target, View source) {
    this.target = target;

    target.gettingStartedButton = Utils.findRequiredViewAsType(source, R.id.getStartedButton, "field 'gettingStartedButton'", Button.class);
    target.alreadyHaveAccountButton = Utils.findRequiredViewAsType(source, R.id.alreadyHaveAccountButton, "field 'alreadyHaveAccountButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFlow0Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gettingStartedButton = null;
    target.alreadyHaveAccountButton = null;
  }
}
