/*
 * Plays a gift animation in which two sea images slide into view and scroll sideways while a ship
 * grows, sails to the horizontal center, bobs, then sinks lower and sails off to the right. The
 * constructor inflates the layout and measures the sea and ship views once. setModel chooses the
 * images. runGiftAnimation builds and starts one AnimatorSet whose listeners switch the inherited
 * showing flag on at start and off at the end, hiding the views again. initDigitIcons must run
 * before setModel or runGiftAnimation, since both use the view fields it fills.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.GiftIds;
import com.obdario.live.entity.LiveGift;

import java.io.File;

public class ShipGiftFrameLayout extends BaseGiftFramelayout {

	private LayoutInflater inflater;
	private RelativeLayout shipRoot;
	int seaStartOffset;
	int shipWidth;
	private ImageView seaView0;
	private ImageView seaView1;
	private ImageView shipView;
	private Context context;

	public ShipGiftFrameLayout(Context context) {
		this(context, null);
	}

	/**
	 * Inflates with attachToRoot false so the views can be sized and hidden before addView. Both
	 * sea views get one shared LayoutParams instance, sized to full screen width and half screen
	 * height, so they always match in size.
	 */
	private void initDigitIcons() {

		View view = inflater.inflate(R.layout.ship_gift_animation, this, false);
		initView(view);
		shipRoot = (RelativeLayout) view.findViewById(R.id.rel_ship_gift);
		shipRoot.setVisibility(View.GONE);
		seaView0 = (ImageView) view.findViewById(R.id.iv_sea0);
		seaView1 = (ImageView) view.findViewById(R.id.iv_sea1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seaView0.getLayoutParams();
		params.width = ApplicationBase.screenWidth;
		params.height = ApplicationBase.screenHeight/2;
		seaView0.setLayoutParams(params);
		seaView1.setLayoutParams(params);
		shipView = (ImageView) view.findViewById(R.id.iv_ship);
		// Cached once per instance and reused by every runGiftAnimation call: the sea height is
		// where the sea fall starts, and the ship width places the ship just off the left edge and
		// at the center.
		seaStartOffset = DeviceInfoUtils.measureHeight(seaView0);
		shipWidth = DeviceInfoUtils.measureWidth(shipView);
		shipView.setVisibility(View.GONE);
		addView(view);
	}

	@Override
	public void setModel(LiveGift liveGift) {
		if (liveGift == null) {
			return;
		}
		super.setModel(liveGift);
		if (GiftIds.isFlashGift(liveGift.getId())) {
			seaView1.setImageResource(R.drawable.sea);
			seaView0.setImageResource(R.drawable.sea);
			shipView.setImageResource(R.drawable.ship);
		} else {
			File ship = new File(FileManager.baseDir + "anim_gift_" + liveGift.getId() + "/ship.png");
			File sea_0 = new File(FileManager.baseDir + "anim_gift_" + liveGift.getId() + "/sea.png");
			File sea_1 = new File(FileManager.baseDir + "anim_gift_" + liveGift.getId() + "/sea.png");
			if (ship.exists() && sea_0.exists() && sea_1.exists()) {
				Bitmap shipBitmap = BitmapFactory.decodeFile(ship.getAbsolutePath());
				Bitmap seaBitmap0 = BitmapFactory.decodeFile(sea_0.getAbsolutePath());
				Bitmap seaBitmap1 = BitmapFactory.decodeFile(sea_1.getAbsolutePath());

				shipView.setImageBitmap(shipBitmap);
				seaView0.setImageBitmap(seaBitmap0);
				seaView1.setImageBitmap(seaBitmap1);
			}
		}

	}

	/**
	 * The inflater must be created before initDigitIcons, which uses it to build the child views.
	 */
	public ShipGiftFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initDigitIcons();
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	/**
	 * Timeline with these durations: at 0 ms the sea fall (1000 ms) and the sea scroll (9000 ms)
	 * start. At 1000 ms the ship grows (1500 ms) and moves right and down (2000 ms each). At 3000
	 * ms the jitter runs for 4000 ms. At 7000 ms the exit and the second drop run for 2000 ms. The
	 * whole set ends at 9000 ms.
	 */
	public AnimatorSet runGiftAnimation() {
		shipRoot.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		//图层下降、现实大海H
		ValueAnimator seaFall = ValueAnimator.ofFloat(seaStartOffset, 0);
		seaFall.setTarget(seaView0);
		seaFall.setDuration(1000);
		// Both sea views get the same Y, so they fall together from seaStartOffset to 0.
		seaFall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				seaView0.setTranslationY((float) animation.getAnimatedValue());
				seaView1.setTranslationY((float) animation.getAnimatedValue());
			}
		});

		//大海滚动动画
		ValueAnimator seaAutoAnimation = ValueAnimator.ofFloat(0.0f, -ApplicationBase.screenWidth+10);
		seaAutoAnimation.setTarget(seaView0);
		seaAutoAnimation.setDuration(9000);
		// seaView1 stays one screen width to the right of seaView0, so the two form a continuous
		// strip. With screenWidth 1080, seaView0 moves from 0 to -1070 and seaView1 from 1080 to
		// 10.
		seaAutoAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				seaView0.setTranslationX((float) animation.getAnimatedValue());
				seaView1.setTranslationX(ApplicationBase.screenWidth + (float) animation.getAnimatedValue());
			}
		});
		// The scroll starts with the set, so showing turns true as soon as the animation begins.
		seaAutoAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				showing = true;
			}
		});

		//船身由小变大
		ValueAnimator shipSize = ValueAnimator.ofFloat(0.1f,1.0f);
				shipSize.setTarget(shipView);
		shipSize.setDuration(1500);
		shipSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The ship is GONE after init and after every run, so the first scale update makes
				// it visible again.
				if(shipView.getVisibility()!=View.VISIBLE){
					shipView.setVisibility(View.VISIBLE);
				}
				shipView.setScaleX((float)animation.getAnimatedValue());
				shipView.setScaleY((float)animation.getAnimatedValue());

			}
		});

		//船身下降水平移动动画
		ValueAnimator shipFallSl = ValueAnimator.ofFloat(-shipWidth, ApplicationBase.screenWidth/2-shipWidth/2);
		shipFallSl.setTarget(shipView);
		shipFallSl.setDuration(2000);
		shipFallSl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shipView.setTranslationX((float) animation.getAnimatedValue());
			}
		});

		//船身下降垂直移动
		int shipFallHeight = ApplicationBase.screenWidth * 158 / 360;
		ValueAnimator shipFallSl2 = ValueAnimator.ofFloat(0, shipFallHeight / 2);
		shipFallSl2.setTarget(shipView);
		shipFallSl2.setDuration(2000);
		shipFallSl2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shipView.setTranslationY((float) animation.getAnimatedValue());
			}
		});

		ValueAnimator shipFallHeightSl = ValueAnimator.ofFloat(shipFallHeight / 2, shipFallHeight);
		shipFallHeightSl.setTarget(shipView);
		shipFallHeightSl.setDuration(2000);
		shipFallHeightSl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shipView.setTranslationY((float) animation.getAnimatedValue());
			}
		});

		//船身垂直抖动
		ValueAnimator shipJitterSl = ValueAnimator.
				ofFloat(shipFallHeight / 2,
						shipFallHeight / 2 + 5,
						shipFallHeight / 2 - 5,
						shipFallHeight / 2,
						shipFallHeight / 2 + 3,
						shipFallHeight / 2 - 3);
		// Oscillates around shipFallHeight / 2, the value where shipFallSl2 ends, by ±5 and then
		// ±3 pixels, and ends 3 pixels above that point.
		shipJitterSl.setTarget(shipView);
		shipJitterSl.setDuration(4000);
		shipJitterSl.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shipView.setTranslationY((float) animation.getAnimatedValue());
			}
		});

		// Runs alongside shipFallHeightSl, so the ship moves right to the screen edge while
		// dropping from half to the full fall height.
		ValueAnimator shipExit = ValueAnimator
				.ofFloat(ApplicationBase.screenWidth/2-shipWidth/2, ApplicationBase.screenWidth);
		shipExit.setTarget(shipView);
		shipExit.setDuration(2000);
		shipExit.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shipView.setTranslationX((float) animation.getAnimatedValue());
			}
		});

		//播放顺序
		animatorSet.play(seaAutoAnimation).with(seaFall);
		animatorSet.play(shipSize).after(seaFall);
		animatorSet.play(shipFallSl).after(seaFall);
		animatorSet.play(shipFallSl2).after(seaFall);
		animatorSet.play(shipJitterSl).after(shipFallSl);
		animatorSet.play(shipExit).after(shipJitterSl);
		animatorSet.play(shipFallHeightSl).after(shipJitterSl);

		// Clearing the flag and hiding both the root and the ship lets the next run start from the
		// same GONE state. AnimatorSet also calls onAnimationEnd after cancel, so a caller
		// cancelling the returned set gets the same reset.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showing = false;
				shipRoot.setVisibility(View.GONE);
				shipView.setVisibility(View.GONE);
			}
		});
		animatorSet.start();
		return animatorSet;
	}
}
