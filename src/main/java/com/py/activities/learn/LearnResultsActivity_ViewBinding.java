/*
 * Finds LearnResultsActivity's title, points text, rating bar and continue button by id, assigns
 * them to its fields, and clears them on unbind.
 */
package com.py.activities.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

/**
 * Binds LearnResultsActivity's views. ButterKnife.bind(this) in onCreate creates one of these.
 */
public class LearnResultsActivity_ViewBinding implements Unbinder {
  private LearnResultsActivity target;

  @UiThread
  public LearnResultsActivity_ViewBinding(LearnResultsActivity target) {
    // Looks views up in the window's decor view, so this needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnResultsActivity_ViewBinding(LearnResultsActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, naming
    // the quoted field in the error.
    target.chapterTitle = Utils.findRequiredViewAsType(source, R.id.chapterTitle, "field 'chapterTitle'", TextView.class);
    target.expTextView = Utils.findRequiredViewAsType(source, R.id.expTextView, "field 'expTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continueButton, "field 'continueButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnResultsActivity target = this.target;
    // Unbinding twice throws instead of doing nothing; the target is dropped first so the binder
    // no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be freed even while the activity itself is
    // still referenced.
    target.chapterTitle = null;
    target.expTextView = null;
    target.ratingBar = null;
    target.continueButton = null;
  }
}
