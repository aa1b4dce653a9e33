/*
 * Binds three buttons of the branch B page to the fragment and releases them in unbind. They use
 * the same ids as the branch A page, without the improve-skills button.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class SplashFlow2bFragment_ViewBinding implements Unbinder {
  private SplashFlow2bFragment target;

  /**
   * The root view passed in must contain all three ids, each as a Button, or construction throws.
   */
  @UiThread
  public SplashFlow2bFragment_ViewBinding(SplashFlow2bFragment target, View source) {
    this.target = target;

    target.iOSAppsButton = Utils.findRequiredViewAsType(source, R.id.iOSAppsButton, "field 'iOSAppsButton'", Button.class);
    target.websitesButton = Utils.findRequiredViewAsType(source, R.id.websitesButton, "field 'websitesButton'", Button.class);
    target.dataScienceButton = Utils.findRequiredViewAsType(source, R.id.dataScienceButton, "field 'dataScienceButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFlow2bFragment target = this.target;
    // A second call throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iOSAppsButton = null;
    target.websitesButton = null;
    target.dataScienceButton = null;
  }
}
