/*
 * Runs a three-step countdown on an image, then shows an animated frame for a fixed time, and
 * reports both the start and the end of that frame to an event callback. onCreateView starts the
 * first animation. Each animation end posts message 1 to the handler, which lowers countdown,
 * swaps the digit image and animates again until countdown reaches zero. At zero the callback gets
 * event 201, the image gives way to the frame, and message 1 re-posts itself each second until
 * countdown reaches -4, when event 202 is sent and the frame is hidden.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.live.view.spray.SprayTimerView;

/**
 * 直播间撒花倒计时Fragment
 */
public class LiveSprayTimerFragment extends BaseFragment {

	/**
	 * 发射倒计时
	 */
	private int				   countdown = 3;

	/**
	 * 撒花计时视图
	 */
	private SprayTimerView sprayTimerView = null;

	/**
	 * 动画FrameLayout
	 */
	private FrameLayout    animateFrameLayout;
	private FrameLayout sprayTimeLayout;
	/**
	 * 发射倒计时图片
	 */
	private ImageView      sprayTimeImage;

	/**
	 * 事件回调
	 */
	private EventCallback  listener;

	public LiveSprayTimerFragment() {
	}

	/**
	 * Message 1 advances the countdown, 2 swaps the digit image for the animated frame, 3 hides
	 * the frame, and 4 calls update on the spray view and posts itself again every 100 ms while
	 * that view is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			switch (msg.what) {
			case 1:
				countdown--;
				// Trace: 3 -> 2 and 2 -> 1 show the matching digit. The step to 0 falls to the
				// last branch, and -1 to -3 only wait another second each, so 202 follows about
				// four seconds after 201.
				if (countdown > 0) {
					if (sprayTimeImage != null) {
						if (countdown == 2) {
							sprayTimeImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_2);
						} else if (countdown == 1) {
							sprayTimeImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_1);
						}
						sprayTimeImage.startAnimation(loadTimerAnimation());
					}
				} else if (countdown <= -4) {
					if (listener != null) {
						listener.onEventWithArgs(202,null,null,null);
					}
					handler.sendEmptyMessage(3);
					return;
				} else if (countdown <= 0) {
					// countdown is 0 only on the first pass into this branch, so event 201 and the
					// switch to the frame happen once.
					if (listener != null && countdown == 0){
						listener.onEventWithArgs(201,null,null,null);
					}
					if (handler != null) {
						if (countdown == 0) {
							handler.sendEmptyMessage(2);
						}
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				}

				break;
			case 2:
				if (animateFrameLayout != null) {
					// Clearing the animation drops the transform kept by setFillAfter before the
					// image is hidden.
					sprayTimeImage.setAnimation(null);
					sprayTimeImage.setVisibility(View.GONE);
				}
				if (animateFrameLayout != null) {
					animateFrameLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (animateFrameLayout != null) {
					animateFrameLayout.setVisibility(View.GONE);
				}
				break;
			case 4:
				if (sprayTimerView != null) {
					sprayTimerView.update();
					handler.sendEmptyMessageDelayed(4, 100);
				}
				break;
			default:
				break;
			}
		}
	};

	private Animation loadTimerAnimation(){
		// Each call builds a new animation whose end listener posts message 1, so every digit
		// animation drives the next countdown step. Fill-after keeps the final state on screen
		// until the next animation starts.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_spray_timer);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		return animation;
	}

	private void startTimerAnimation(){
		if(getActivity() != null){
			// Posted to the UI thread because startAnimation touches a view.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sprayTimeImage.startAnimation(loadTimerAnimation());
				}
			});
		}
	}

	public void setListener(EventCallback listener){
		this.listener = listener;
	}


	@Override
	public void loadData () {
	}

	@Override
	public void onVisibleChanged (boolean visible) {
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_spray_timer, container, false); // 撒花倒计时

		sprayTimeLayout = (FrameLayout)view.findViewById(R.id.layout_live_spray_time);
		animateFrameLayout = (FrameLayout)view.findViewById(R.id.layout_frame_animate);
		animateFrameLayout.setOnClickListener(null);

		sprayTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});


		sprayTimeImage = (ImageView)view.findViewById(R.id.img_spray_time);
		sprayTimerView = (SprayTimerView)view.findViewById(R.id.sprayview);
		sprayTimerView.drawBorderLights();
		// The first animation plays on whatever image the layout gives img_spray_time. Message 1
		// only replaces that image from 2 downward.
		startTimerAnimation();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Calls computeLayout only while the spray view is attached (getHandler is non-null), then
	 * drops the reference. Dropping it also stops the message 4 loop on that loop's next run.
	 */
	public void release() {
		if (sprayTimerView != null) {
			if (sprayTimerView.getHandler() != null) {
				sprayTimerView.computeLayout();
			}
			sprayTimerView = null;
		}
	}
}
