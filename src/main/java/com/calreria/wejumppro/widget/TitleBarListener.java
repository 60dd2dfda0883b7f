/*
 * The callbacks TitleBar calls from its onClick; each one gets the view that was clicked.
 */
package com.calreria.wejumppro.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Clicks on the parts of a {@link TitleBar}.
 */
public interface TitleBarListener {
    void onLeftButtonClick(View v);

    void onRightButtonClick(View v);

    /**
     * The title text was tapped.
     */
    void onBindTextView(TextView tv);
}
