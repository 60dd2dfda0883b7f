/*
 * A footer view whose look follows one int state. setState stores the state and redraws. The text
 * setters and showNoMore call setState with the current state, so a change shows at once. Owners
 * check canMoveTo before a change; setState itself accepts any value.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calreria.wejumppro.R;

/**
 * The load-more footer both list families share (LoadMoreFooter, CustomLoadMoreFooter). States: 0 off,
 * 1 suspended around a refresh, 2 loading, 3 "load more" (a click loads), 4 no more. Off and
 * suspended show nothing.
 */
abstract class LoadMoreFooterBase extends LinearLayout implements View.OnClickListener {
	final ViewGroup content;
	private final View progress;
	private final TextView text;
	private String loadText, loadingText, noMoreText;
	private int state;
	/**
	 * Starts true, so the no-more text shows until an owner turns it off.
	 */
	private boolean noMoreVisible = true;

	LoadMoreFooterBase(Context context) {
		super(context);
		inflate(context, R.layout.view_widget_comm_load_more, this);
		content = (ViewGroup) findViewById(R.id.load_more_layout);
		progress = findViewById(R.id.load_more_progress);
		text = (TextView) findViewById(R.id.load_more_text);
		loadText = context.getString(R.string.pull_to_refresh_load_more);
		loadingText = context.getString(R.string.pull_to_refresh_loading_more);
		noMoreText = context.getString(R.string.pull_to_refresh_load_more_no_data);
		setOnClickListener(this);
		// Starts in state 0, so nothing shows until an owner moves the footer on.
		setState(0);
	}

	/** Loading (2) only from "load more"; 3 from loading or suspended, 4 also from 3; 1 from 2, 3 or 4. */
	boolean canMoveTo(int newState) {
		switch (newState) {
		case 1:
			return state >= 2;
		case 2:
			return state == 3;
		case 3:
			return state == 1 || state == 2;
		case 4:
			return state >= 1 && state <= 3;
		default:
			// Any other value, 0 included, is always allowed; for example, 0 can follow 4.
			return true;
		}
	}

	void setState(int newState) {
		state = newState;
		// For example, state 4 with noMoreVisible false hides the whole content, and states 0 and
		// 1 hide it whatever the flag says.
		boolean shown = state >= 2 && (state != 4 || noMoreVisible);
		content.setVisibility(shown ? VISIBLE : GONE);
		progress.setVisibility(state == 2 ? VISIBLE : GONE);
		// States 0, 1 and 4 all get the no-more text, but it is visible only in state 4.
		text.setText(state == 2 ? loadingText : state == 3 ? loadText : noMoreText);
	}

	/** Whether the "no more" state shows its text. */
	void showNoMore(boolean visible) {
		noMoreVisible = visible;
		setState(state);
	}

	void setLoadText(String text) {
		loadText = text;
		setState(state);
	}

	void setLoadingText(String text) {
		loadingText = text;
		setState(state);
	}

	void setNoMoreText(String text) {
		noMoreText = text;
		setState(state);
	}

	@Override
	public void onClick(View v) {
		// Clicks in any other state are ignored, so a tap while loading cannot start a second
		// load.
		if (state == 3)
			loadMore();
	}

	/** A click on "load more": the owner's manual load. */
	abstract void loadMore();
}
