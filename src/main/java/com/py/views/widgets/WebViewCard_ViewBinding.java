/*
 * Wires a WebViewCard's webView field to the card_webview view under a source view, and nulls that
 * field on unbind.
 */
package com.py.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.R;

public class WebViewCard_ViewBinding implements Unbinder {
  private WebViewCard target;

  @UiThread
  public WebViewCard_ViewBinding(WebViewCard target) {
    this(target, target);
  }

  @UiThread
  public WebViewCard_ViewBinding(WebViewCard target, View source) {
    this.target = target;

    // Fails at bind time if card_webview is missing or isn't a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.card_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.webView = null;
  }
}
