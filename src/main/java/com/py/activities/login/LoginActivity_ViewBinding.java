/*
 * Binds `LoginActivity` for ButterKnife. The constructor finds each bound view by id under a
 * source view, casts it to the field's type, and copies the dimension and string resources into
 * the activity. `unbind` later clears the view references, and may run only once.
 */
package com.py.activities.login;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until `unbind`, which sets it to null to mark the bindings as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or its view has a different type; the
    // quoted description names the field in that error.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.titleLabel, "field 'titleLabel'", TextView.class);
    target.subtitleLabel = Utils.findRequiredViewAsType(source, R.id.subtitleLabel, "field 'subtitleLabel'", TextView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.nameField, "field 'nameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.passwordField, "field 'passwordField'", EditText.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", Button.class);
    target.otherActionButton = Utils.findRequiredViewAsType(source, R.id.otherActionButton, "field 'otherActionButton'", Button.class);
    target.forgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.forgotPasswordButton, "field 'forgotPasswordButton'", Button.class);

    Context context = source.getContext();
    // Resources come from the source view's context. `getDimensionPixelSize` turns the dimension
    // into a whole pixel count.
    Resources res = context.getResources();
    target.buttonHeight = res.getDimensionPixelSize(R.dimen.button_height);
    target.loginTitleText = res.getString(R.string.sign_in);
    target.signUpTitleText = res.getString(R.string.sign_up);
    target.loginSubtitleText = res.getString(R.string.get_your_progress_and_streaks_back);
    target.signUpSubtitleText = res.getString(R.string.a_profile_lets_you_save_progress);
    target.loginActionText = res.getString(R.string.log_in);
    target.signUpActionText = res.getString(R.string.create);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second `unbind` throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the string and dimension fields keep their values.
    target.layout = null;
    target.loadingIndicatorView = null;
    target.titleLabel = null;
    target.subtitleLabel = null;
    target.nameField = null;
    target.emailField = null;
    target.passwordField = null;
    target.backButton = null;
    target.actionButton = null;
    target.otherActionButton = null;
    target.forgotPasswordButton = null;
  }
}
