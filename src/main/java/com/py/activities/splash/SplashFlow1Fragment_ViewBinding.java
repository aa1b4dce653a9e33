/*
 * Binds the know-how-to-code and do-not-know-how-to-code buttons of the fragment to its fields,
 * and unbind nulls them so the fragment stops holding those views.
 */
package com.py.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class SplashFlow1Fragment_ViewBinding implements Unbinder {
  private SplashFlow1Fragment target;

  @UiThread
  public SplashFlow1Fragment_ViewBinding(SplashFlow1Fragment target, View source) {
    this.target = target;

    target.knowHowToCodeButton = Utils.findRequiredViewAsType(source, R.id.knowHowToCodeButton, "field 'knowHowToCodeButton'", Button.class);
    target.doNotKnowHowToCodeButton = Utils.findRequiredViewAsType(source, R.id.doNotKnowHowToCodeButton, "field 'doNotKnowHowToCodeButton'", Button.class);
  }

  /**
   * target doubles as the bound marker: a second unbind finds it null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SplashFlow1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.knowHowToCodeButton = null;
    target.doNotKnowHowToCodeButton = null;
  }
}
