/*
 * A PopupWindow around the inflated view_resume_share layout. Both share items are wired to one
 * caller-supplied listener, which gets the clicked view as v and must tell the two apart.
 */
package com.calreria.wejumppro.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calreria.wejumppro.R;

/**
 * The share menu of the resume screen: a full-width popup with "send_email" and "share_public";
 * both clicks go to the given listener. Touching outside closes it.
 */
public class ShareMenu extends PopupWindow {

    public ShareMenu(Activity activity, View.OnClickListener listener) {
        // The final true makes the popup focusable, so it receives key events such as Back.
        super(LayoutInflater.from(activity).inflate(R.layout.view_resume_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.send_email).setOnClickListener(listener);
        getContentView().findViewById(R.id.share_public).setOnClickListener(listener);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so the popup has a background that draws nothing.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
