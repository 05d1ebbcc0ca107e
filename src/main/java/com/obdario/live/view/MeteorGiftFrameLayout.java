/*
 * Plays a meteor-shower gift effect: a star sky and a figure fade in, a cloud slides across, a
 * meteor view runs its loop, and then everything fades out and hides. The constructor inflates the
 * layout once and keeps references to its parts. runGiftAnimation drives those parts with a chain
 * of ValueAnimators and holds the inherited showing flag true while the chain runs. The meteor
 * view starts in the fade-in's start callback and is stopped with setGameOver(true) when the whole
 * set ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.liuxingyu.LiuxingyuView;

public class MeteorGiftFrameLayout extends BaseGiftFramelayout {
	private Context layoutContext;
	private RelativeLayout rootLayout;
	private LiuxingyuView meteorView;
	private LayoutInflater inflater;
	private ImageView starSkyImage,peopleImage;
	private ImageView cloudImage;

	/**
	 * Delegates to the two-argument constructor with null attributes, which inflates the layout.
	 */
	public MeteorGiftFrameLayout(Context context) {
		this(context, null);
		this.layoutContext = context;
	}

	public MeteorGiftFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutContext = context;
		inflater = LayoutInflater.from(context);
		buildCountAnimator();
	}

	private void buildCountAnimator() {
		// Inflated with attachToRoot false and then added by hand. The root is also passed to
		// initView before the local lookups.
		View view = inflater.inflate(R.layout.meteor_gift_animation, this,
				false);
		initView(view);
		rootLayout = view.findViewById(R.id.rel_meteor_gift_root);
		starSkyImage = view.findViewById(R.id.iv_star_sky);
		meteorView = view.findViewById(R.id.lv_meteor);
		peopleImage = view.findViewById(R.id.iv_people);
		cloudImage = view.findViewById(R.id.iv_cloud);
		this.addView(view);
	}

	@Override
	public void setModel(LiveGift object) {
		super.setModel(object);
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	/**
	 * 流星雨+乘云而上
	 */
	public AnimatorSet runGiftAnimation() {

		// Start state: both images are set to 0.1 alpha to match the fade-in's start value, and
		// the root is made visible.
		showing = true;
		starSkyImage.setAlpha(0.1f);
		peopleImage.setAlpha(0.1f);
		rootLayout.setVisibility(VISIBLE);

		AnimatorSet animatorSet = new AnimatorSet();
		// An animator from 1 to 1 changes nothing. It only provides a 500 ms lead-in that the
		// fade-in and the cloud flight are chained after.
		ValueAnimator delayAnimator = ValueAnimator.ofInt(1, 1);
		delayAnimator.setDuration(500);

		// The cloud moves from just past the left edge to one eighth of the screen width. With a
		// width of 1080, for example, it goes from -1070 to 135 over 8.5 s.
		ValueAnimator flyAnimator = ValueAnimator.ofFloat(-ApplicationBase.screenWidth + 10, ApplicationBase.screenWidth / 8);
		flyAnimator.setDuration(8500);
		flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				cloudImage.setTranslationX(value);
			}
		});

		ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.1f, 1.0f);
		alphaAnimator.setDuration(1500);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (float) animation.getAnimatedValue();
				starSkyImage.setAlpha(alpha);
				peopleImage.setAlpha(alpha);
			}
		});
		alphaAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Game-over is cleared before startLoop so the meteor view moves again after an
				// earlier run stopped it.
				meteorView.setGameOver(false);
				meteorView.startLoop();
				meteorView.setVisibility(View.VISIBLE);
			}
		});

		ValueAnimator backAlphaAnimator = ValueAnimator.ofFloat(1f, 0f);
		backAlphaAnimator.setDuration(1500);
		backAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (float) animation.getAnimatedValue();
				starSkyImage.setAlpha(alpha);
				peopleImage.setAlpha(alpha);
			}
		});

		// Timeline: a 0–500 ms lead-in; at 500 ms the fade-in (1.5 s) and the cloud flight (8.5 s)
		// start together; at 9000 ms the fade-out runs for 1.5 s, so the set lasts about 10.5 s.
		animatorSet.play(delayAnimator);
		animatorSet.play(alphaAnimator).after(delayAnimator);
		animatorSet.play(flyAnimator).with(alphaAnimator);
		animatorSet.play(backAlphaAnimator).after(flyAnimator);
		animatorSet.start();

		//动画结束
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				rootLayout.setVisibility(GONE);
				showing = false;
				meteorView.setGameOver(true);//停止运动
				meteorView.setVisibility(View.GONE);
			}
		});
		return animatorSet;
	}


	/**
	 * Stops only the meteor view and leaves the visibility and alpha of the other parts as they
	 * are.
	 */
	public void initDigitIcons() {
		meteorView.setGameOver(true);
	}
}
