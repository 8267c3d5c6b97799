/*
 * A TabLayout subclass whose one constructor passes the inflation context and attributes to
 * TabLayout unchanged.
 */
package com.quarifen.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
