/*
 * Looks up four buttons of the branch A page in the given root view and stores them in the
 * fragment's fields, and unbind nulls the same four fields. Both methods touch views, so they
 * belong on the UI thread.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class SplashFlow2aFragment_ViewBinding implements Unbinder {
  private SplashFlow2aFragment target;

  /**
   * A missing id, or a view that is not a Button, throws here with the field name in the message.
   */
  @UiThread
  public SplashFlow2aFragment_ViewBinding(SplashFlow2aFragment target, View source) {
    this.target = target;

    target.iOSAppsButton = Utils.findRequiredViewAsType(source, R.id.iOSAppsButton, "field 'iOSAppsButton'", Button.class);
    target.websitesButton = Utils.findRequiredViewAsType(source, R.id.websitesButton, "field 'websitesButton'", Button.class);
    target.dataScienceButton = Utils.findRequiredViewAsType(source, R.id.dataScienceButton, "field 'dataScienceButton'", Button.class);
    target.improveSkillsButton = Utils.findRequiredViewAsType(source, R.id.improveSkillsButton, "field 'improveSkillsButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFlow2aFragment target = this.target;
    // Because target is cleared right after this check, any further unbind call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iOSAppsButton = null;
    target.websitesButton = null;
    target.dataScienceButton = null;
    target.improveSkillsButton = null;
  }
}
