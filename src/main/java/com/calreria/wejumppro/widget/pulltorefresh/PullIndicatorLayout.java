/*
 * Shows a framed arrow that plays a pull or reset animation on the frame and flips the arrow
 * through rotateArrowUp and rotateArrowDown. The constructor picks scroll-up or scroll-down
 * resources from the mode. It registers itself as listener for both frame animations, so
 * onAnimationStart makes the frame visible and onAnimationEnd sets its final visibility and clears
 * the running animation. isShowing reads that same state: the running animation if there is one,
 * otherwise the visibility.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calreria.wejumppro.R;

public class PullIndicatorLayout extends FrameLayout implements Animation.AnimationListener {
	private Context context;
	private Animation pullAnimation;
	private Animation resetAnimation;
	private ImageView arrowImage;
	private final Animation rotateUpAnimation, rotateDownAnimation;
	
	public PullIndicatorLayout(Context context, CustomPullToRefreshBase.Mode mode) {
		super(context);
		this.context = context;
		arrowImage = new ImageView(context);
		
		// The arrow is centered with the same padding on all four sides.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.ui_common_s_padding);
		lp.rightMargin = padding;
		lp.leftMargin = padding;
		lp.bottomMargin = padding;
		lp.topMargin = padding;

		addView(arrowImage, lp);
		int pullRes, resetRes;
		// Only PULL_UP_TO_REFRESH takes the scroll-up set; every other mode falls to the
		// scroll-down set.
		switch (mode) {
		case PULL_UP_TO_REFRESH:
			pullRes = R.anim.scrollup_pull_to_refresh;
			resetRes = R.anim.scrollup_reset_to_pull;
			setBackgroundResource(R.drawable.scrollup_background_pull);
			arrowImage.setImageResource(R.drawable.scrollup_pulluparrow);
			break;
		default:
			pullRes = R.anim.scrolldown_pull_to_refresh;
			resetRes = R.anim.scrolldown_reset_to_pull;
			setBackgroundResource(R.drawable.scrolldown_background_pull);
			arrowImage.setImageResource(R.drawable.scrolldown_pulldownarrow);
		}
		pullAnimation = AnimationUtils.loadAnimation(context, pullRes);
		pullAnimation.setAnimationListener(this);

		resetAnimation = AnimationUtils.loadAnimation(context, resetRes);
		resetAnimation.setAnimationListener(this);
		
		final Interpolator interpolator = new LinearInterpolator();
		// Both rotations pivot on the image center and run linearly for 150 ms. They fill after,
		// so the arrow stays at -180 or 0 degrees once finished.
		rotateUpAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(interpolator);
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(interpolator);
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public final boolean isShowing() {
		// While an animation runs, only the pull animation counts as showing, so a frame partway
		// through its reset reports false even though it is visible.
		boolean result = true;
		Animation anim = getAnimation();
		if (anim != null) {
			result = pullAnimation == anim;
		} else {
			result = getVisibility() == View.VISIBLE;
		}
		return result;
	}

	public void startResetAnimation() {
		startAnimation(resetAnimation);
	}

	public void startPullAnimation() {
		// Drops any kept arrow rotation so the arrow starts unrotated.
		arrowImage.clearAnimation();
		startAnimation(pullAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of the reset hides the frame and unrotates the arrow, while the end of the pull
		// keeps the frame visible. Clearing afterwards makes isShowing fall back to visibility.
		if(animation == resetAnimation){
			arrowImage.clearAnimation();
			setVisibility(View.GONE);
		}else if(animation == pullAnimation){
			setVisibility(View.VISIBLE);
		}
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Both frame animations make the frame visible when they start, so a hidden frame can play
		// either one.
		setVisibility(View.VISIBLE);
	}
	
	public void rotateArrowUp() {
		arrowImage.startAnimation(rotateUpAnimation);
	}
	
	public void rotateArrowDown() {
		arrowImage.startAnimation(rotateDownAnimation);
	}
}
