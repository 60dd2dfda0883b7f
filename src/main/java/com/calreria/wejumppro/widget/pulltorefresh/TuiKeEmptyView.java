/*
 * An overlay that shows an icon, a message and an optional progress bar over a content view. With
 * autoSwitch on, its own setVisibility hides the content while it is visible and shows the content
 * otherwise. wrapView creates one and adds it to the content's parent, filling that parent.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calreria.wejumppro.R;

public class TuiKeEmptyView extends FrameLayout{
	
	private ImageView iconView;
	private TextView messageView;
	private ProgressBar progressBar;
	
	private View contentView;
	
	private boolean autoSwitch = true;
	
	public TuiKeEmptyView(Context context) {
		super(context);
		initView();
	}

	public TuiKeEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// The inflated layout must contain the iconView, messageView and progressBar ids, or these
		// fields end up null.
		View view = inflate(getContext(), 2130903111, null);
		addView(view, lp);
		
		iconView = (ImageView) findViewById(R.id.iconView);
		messageView = (TextView) findViewById(R.id.messageView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// This starts hidden. contentView is still null here, so the override leaves other views
		// untouched.
		this.setVisibility(GONE);
	}
	
	public void setContentView(View contentView){
		this.contentView = contentView;
	}
	
	public void setIcon(int resId){
		iconView.setImageResource(resId);
	}
	
	public void setMessage(int resId){
		messageView.setText(resId);
	}
	
	public void setMessage(String message){
		messageView.setText(message);
	}
	
	public void setAutoSwitch(boolean switchMode){
		autoSwitch = switchMode;
	}
	
	public boolean isAutoSwitch(){
		return autoSwitch;
	}
	
	public void setProgressBarLoading(boolean isShow){
		if(isShow){
			progressBar.setVisibility(VISIBLE);
		}else{
			progressBar.setVisibility(GONE);
		}
	}
	
	
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		// GONE and INVISIBLE both take the else branch, which shows the content again.
		if(visibility==VISIBLE){
			if(isAutoSwitch()){
				if(null!=contentView){
					contentView.setVisibility(GONE);
				}
			}
		}else{
			if(isAutoSwitch()){
				if(null!=contentView){
					contentView.setVisibility(VISIBLE);
				}
			}
		}
		
	}
	
	public static TuiKeEmptyView wrapView(View contentView){
		TuiKeEmptyView errorView = null;
		if(null==contentView){
			// Returns null when there is no content or its parent is not a ViewGroup; callers must
			// check.
			return errorView;
		}
		
		ViewParent vp = contentView.getParent();
		if(null==vp || !(vp instanceof ViewGroup)){
			return errorView;
		}
		
		errorView = new TuiKeEmptyView(contentView.getContext());
		ViewGroup vg = (ViewGroup)vp;
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// lp is the content's own params object, so the content is also set to match its parent.
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		vg.addView(errorView,lp);
		errorView.setContentView(contentView);
		return errorView;
	}
}
