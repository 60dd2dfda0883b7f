/*
 * A View subclass that adds no behaviour; its two constructors let it be built in code or inflated
 * from XML with attributes.
 */
package com.calreria.wejumppro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view; HomeFragment keeps a field of this type.
 */
public class CustomView extends View {

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
