package com.py.views.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.py.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

/**
 * A card that shows HTML in its web view, inside the page template base.html (downloaded at start
 * into the app's files) when there is one.
 */
public class WebViewCard extends CardView {
    public static final String BASE_HTML = "base.html";
    private static final String CONTENT_MARK = "{{content}}";

    /**
     * The page template, read once it has been downloaded.
     */
    private static String template;

    @BindView(R.id.card_webview) WebView webView;

    public WebViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setHtml(String html) {
        String page = html == null ? "" : html;
        File base = new File(getContext().getFilesDir(), BASE_HTML);
        if (template == null && base.exists()) {
            try (Scanner scanner = new Scanner(base, "UTF-8")) {
                template = scanner.useDelimiter("\\A").next();
            } catch (FileNotFoundException ignored) {
            }
        }
        if (template != null) {
            page = template.replace(CONTENT_MARK, page);
        }
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /**
     * A card that can be tapped takes the touches, so the web view doesn't swallow the tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return hasOnClickListeners() || super.onInterceptTouchEvent(event);
    }
}
