/*
 * Finds LessonActivity's header, progress bar, both banners and the continue button by id, assigns
 * them to its fields, and clears them on unbind.
 */
package com.py.activities.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

/**
 * Binds LessonActivity's views. ButterKnife.bind(this) in onCreate creates one of these.
 */
public class LessonActivity_ViewBinding implements Unbinder {
  private LessonActivity target;

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target) {
    // Looks views up in the window's decor view, so setContentView must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or the view has another type; the quoted field name appears in
    // the error.
    target.lessonHeader = Utils.findRequiredViewAsType(source, R.id.lessonHeader, "field 'lessonHeader'", TextView.class);
    target.lessonProgress = Utils.findRequiredViewAsType(source, R.id.lesson_progress, "field 'lessonProgress'", ProgressBar.class);
    target.feedbackBanner = Utils.findRequiredViewAsType(source, R.id.feedbackBanner, "field 'feedbackBanner'", TextView.class);
    target.consoleBanner = Utils.findRequiredViewAsType(source, R.id.consoleBanner, "field 'consoleBanner'", TextView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continueButton, "field 'continueButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonActivity target = this.target;
    // A second unbind throws; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the views be freed while the activity is still referenced.
    target.lessonHeader = null;
    target.lessonProgress = null;
    target.feedbackBanner = null;
    target.consoleBanner = null;
    target.continueButton = null;
  }
}
