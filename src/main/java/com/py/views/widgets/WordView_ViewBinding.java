/*
 * Binds WordView's word card, word text and placeholder fields to views under a source view, and
 * nulls all three on unbind.
 */
package com.py.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class WordView_ViewBinding implements Unbinder {
  private WordView target;

  @UiThread
  public WordView_ViewBinding(WordView target) {
    this(target, target);
  }

  @UiThread
  public WordView_ViewBinding(WordView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a broken cell
    // layout fails here, not later in bind.
    target.wordCardView = Utils.findRequiredViewAsType(source, R.id.word_cardview, "field 'wordCardView'", CardView.class);
    target.wordTextView = Utils.findRequiredViewAsType(source, R.id.word_textview, "field 'wordTextView'", TextView.class);
    target.emptyCardView = Utils.findRequiredViewAsType(source, R.id.empty_cardview, "field 'emptyCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.wordCardView = null;
    target.wordTextView = null;
    target.emptyCardView = null;
  }
}
