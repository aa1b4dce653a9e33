/*
 * Finds LessonFragment's card RecyclerView inside the fragment's inflated view, assigns it to its
 * field, and clears it on unbind.
 */
package com.py.activities.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

/**
 * Binds LessonFragment's card list. ButterKnife.bind(this, view) in onCreateView creates one of
 * these.
 */
public class LessonFragment_ViewBinding implements Unbinder {
  private LessonFragment target;

  /**
   * Takes the view to search as a parameter, because a fragment's views live in the view it
   * inflates and not in a window.
   */
  @UiThread
  public LessonFragment_ViewBinding(LessonFragment target, View source) {
    this.target = target;

    target.cardsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cards_recyclerview, "field 'cardsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonFragment target = this.target;
    // A second unbind throws; the reference to the fragment is dropped first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardsRecyclerView = null;
  }
}
