/*
 * An ExpandableListView that, while expanded (the default), measures its height from all of its
 * rows instead of from the height its parent offers, and writes that height into its own layout
 * params. setIsExpanded(false) makes it measure like a plain list again. Any exception raised
 * while measuring is printed and not rethrown.
 */
package com.quarifen.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class CustomExpListView  extends ExpandableListView {
    
    int width, height;
    boolean expanded = true;

    public CustomExpListView(final Context context) {
        super(context);
    }

    public CustomExpListView(final Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }
    
    public CustomExpListView (final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomExpListView(final Context context, final AttributeSet      attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public boolean isExpanded() {
        return expanded;
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int     heightMeasureSpec) {
        try {
            if (isExpanded()) {
                // Calculate entire height by providing a very large height  hint.
                // But do not use the highest 2 bits of this integer; those are
                // reserved for the MeasureSpec mode.
                final int expandSpec = MeasureSpec.makeMeasureSpec
                        (MEASURED_SIZE_MASK,  MeasureSpec.AT_MOST);
                // Pass the AT_MOST spec so the list reports the full height of its content; the
                // value is then copied into params.height so the parent lays the view out at that
                // height.
                super.onMeasure(widthMeasureSpec, expandSpec);
                final ViewGroup.LayoutParams params = getLayoutParams();
                params.height = getMeasuredHeight();
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setIsExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
}
