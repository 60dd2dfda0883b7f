/*
 * A header view whose look follows three states, each with its own drawable and label in parallel
 * arrays. Its own height is set from outside through setVisibleHeight, while the inflated content
 * keeps its natural height. Setters for the current state redraw at once through show; values for
 * other states wait until setState selects them. getFullHeight gives the owner the content's
 * natural height to compare the pull against.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.wejumppro.R;

/**
 * The header (or, for a pull from the end, the footer) of both pull-to-refresh families: an icon,
 * the label of the current state and the last-updated line. It is as high as the pull has made
 * it; its content keeps its full height and is clipped.
 */
class PullHeader extends FrameLayout {
	/**
	 * Indexes into drawables and labels; any other value throws ArrayIndexOutOfBoundsException.
	 */
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	final View content;
	private final ImageView icon;
	private final TextView label, subLabel;
	private final Drawable[] drawables = new Drawable[3];
	private final CharSequence[] labels = new CharSequence[3];
	private final int contentPaddingTop;
	private int state = PULL;
	private int visibleHeight;

	PullHeader(Context context, boolean start) {
		super(context);
		content = inflate(context, R.layout.view_widget_pull_to_refresh_header, null);
		// A start header pins its content to the bottom, so the part nearest the list shows first
		// as the header grows. An end header pins it to the top.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				start ? Gravity.BOTTOM : Gravity.TOP));
		icon = (ImageView) content.findViewById(R.id.ptrp_icon);
		label = (TextView) content.findViewById(R.id.ptrp_label);
		subLabel = (TextView) content.findViewById(R.id.ptrp_time);
		// Saved once, so setHeadSpace adds to the layout's own top padding instead of stacking on
		// the padding from earlier calls.
		contentPaddingTop = content.getPaddingTop();
		labels[PULL] = context.getString(R.string.__lang_pull);
		labels[RELEASE] = context.getString(R.string.__lang_release);
		labels[REFRESHING] = context.getString(R.string.__lang_refreshing);
		// Draws the PULL state; no drawable has been set yet, so the icon starts empty.
		show();
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		show();
	}

	void setDrawable(int forState, Drawable drawable) {
		drawables[forState] = drawable;
		if (forState == state)
			show();
	}

	void setLabel(int forState, CharSequence text) {
		labels[forState] = text;
		if (forState == state)
			show();
	}

	private void show() {
		Drawable drawable = drawables[state];
		icon.setImageDrawable(drawable);
		label.setText(labels[state]);
		// An AnimationDrawable is started only when it is shown for the REFRESHING state.
		if (drawable instanceof AnimationDrawable && state == REFRESHING)
			((AnimationDrawable) drawable).start();
	}

	void setSubLabel(CharSequence text) {
		subLabel.setText(text);
		// Null or empty text hides the line, so it takes no space.
		subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	CharSequence getSubLabel() {
		return subLabel.getText();
	}

	void setTextSize(boolean main, float sp) {
		(main ? label : subLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	void setTextColor(boolean main, ColorStateList color) {
		(main ? label : subLabel).setTextColor(color);
	}

	void setHeadSpace(int px) {
		content.setPadding(content.getPaddingLeft(), contentPaddingTop + px,
				content.getPaddingRight(), content.getPaddingBottom());
	}

	/** The pull distance at which a release refreshes, and the height while refreshing. */
	int getFullHeight() {
		// Before the first layout the content has no measured height, so it is measured once
		// without limits, and that height is used from then on.
		if (content.getMeasuredHeight() == 0)
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return content.getMeasuredHeight();
	}

	int getVisibleHeight() {
		return visibleHeight;
	}

	void setVisibleHeight(int height) {
		// Relayout happens only on a real change, so repeated calls with the same height cost
		// nothing.
		if (height != visibleHeight) {
			visibleHeight = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content is measured at full width with unbounded height, so it keeps its natural
		// height. This view then takes only visibleHeight: with visibleHeight 40 and content 120
		// px high, 40 px of the content shows.
		content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), visibleHeight);
	}
}
