/*
 * Finds DailyGoalActivity's goal list by id, assigns it to its field, and clears it on unbind.
 */
package com.py.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

/**
 * Binds DailyGoalActivity's goal list. ButterKnife.bind(this) in onCreate creates one of these.
 */
public class DailyGoalActivity_ViewBinding implements Unbinder {
  private DailyGoalActivity target;

  @UiThread
  public DailyGoalActivity_ViewBinding(DailyGoalActivity target) {
    // Looks the list up in the window's decor view, so setContentView has to run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyGoalActivity_ViewBinding(DailyGoalActivity target, View source) {
    this.target = target;

    target.goalList = Utils.findRequiredViewAsType(source, R.id.goalList, "field 'goalList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyGoalActivity target = this.target;
    // A second unbind throws; the activity reference is dropped before the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalList = null;
  }
}
