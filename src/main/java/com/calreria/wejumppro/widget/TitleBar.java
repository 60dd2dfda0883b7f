package com.calreria.wejumppro.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.wejumppro.R;

/**
 * The bar on top of a title screen (layout view_global_title_bar): a left button, the title, a
 * right text button, a right image and a loading spinner. Clicks go to the TitleBarListener.
 */
public class TitleBar implements View.OnClickListener {

    private final Activity activity;
    private TitleBarListener listener;
    public View titleView;

    private ImageView leftButton;
    private TextView titleText;
    private TextView rightButton;
    private ImageView rightImage;
    private View loading;

    public TitleBar(Activity activity) {
        this.activity = activity;
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public View inflate(ViewGroup parent, boolean attach) {
        titleView = LayoutInflater.from(activity).inflate(R.layout.view_global_title_bar, parent, attach);
        leftButton = (ImageView) titleView.findViewById(R.id.title_left);
        titleText = (TextView) titleView.findViewById(R.id.title_text);
        rightButton = (TextView) titleView.findViewById(R.id.title_right);
        rightImage = (ImageView) titleView.findViewById(R.id.title_right_image);
        loading = titleView.findViewById(R.id.title_loading);
        leftButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        return titleView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            listener.onLeftButtonClick(v);
        } else if (v == titleText) {
            listener.onBindTextView(titleText);
        } else {
            listener.onRightButtonClick(v);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleResource(int resId) {
        titleText.setText(resId);
    }

    public void setLeftIcon(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightButton.setBackgroundResource(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }
}
