/*
 * Binds WordBankContainer's wordsContainer field to the words_container FlowLayout under a source
 * view and nulls it on unbind, which may be called only once.
 */
package com.py.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;
import com.py.R;

public class WordBankContainer_ViewBinding implements Unbinder {
  private WordBankContainer target;

  @UiThread
  public WordBankContainer_ViewBinding(WordBankContainer target) {
    this(target, target);
  }

  @UiThread
  public WordBankContainer_ViewBinding(WordBankContainer target, View source) {
    this.target = target;

    // Throws during binding if words_container is absent or isn't a FlowLayout.
    target.wordsContainer = Utils.findRequiredViewAsType(source, R.id.words_container, "field 'wordsContainer'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordBankContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, a repeated unbind fails the null check above.
    this.target = null;

    target.wordsContainer = null;
  }
}
