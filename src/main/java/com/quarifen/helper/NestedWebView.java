/*
 * A WebView subclass whose one constructor passes the inflation context and attributes straight to
 * WebView.
 */
package com.quarifen.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedWebView extends WebView {

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
