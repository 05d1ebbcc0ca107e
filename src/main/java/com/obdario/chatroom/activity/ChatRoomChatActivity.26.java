package com.obdario.chatroom.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.view.StrokeTextView;
import com.obdario.contract.Contract;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 房间Activity
 */

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener
        , BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback,
        AscTaskCallback, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEmojiFunctionChangeListener,EmojiFragment.OnSmallGameSelectedListener,EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiPanelActionListener,GiftChatRoomFragment.ReleaseListener{


	private RelativeLayout bottomBarLayout;
	private FrameLayout emojiPanelContainer;
	private FrameLayout frameLayout;
	private boolean expressPanelShown = false;
    private AudioView audioView;

	/**
	 * 礼物送出等相关操作动画3002
	 *
	 */
	public class GiftAnimatorListener implements Animator.AnimatorListener {
		private int stage;
		private View giftView;
		private ImageView giftImage;
		private StrokeTextView giftNumText;
		public GiftAnimatorListener(View view,int i) {
			giftView = view;
			giftImage = (ImageView) view.findViewById(R.id.iv_gift);
			giftNumText = (StrokeTextView) view.findViewById(R.id.tv_gift_num);
			stage = i;
		}

		@Override
		public void a(Animator animation) {

		}
		@Override
		public void b(Animator arg0) {
		}
		@Override
		public void c(Animator arg0) {

		}
		@Override
		public void d(Animator animation) {
			// Stage 3002 keeps the finished gift on screen: an alpha of 1 to 1 changes nothing
			// visible and serves only as a 3000 ms timer before stage 3003 starts the exit.
			if(stage == 3002){
				AlphaAnimation  alphaAnimation = new AlphaAnimation(1,1);
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setDuration(3000);
				giftView.startAnimation(alphaAnimation);
				// The listener is attached right after startAnimation, which works because a view
				// animation begins on the next frame, so its end callback still arrives.
				alphaAnimation.setAnimationListener(new GiftAnimationListener(giftView,3003));
			}
			
		}
	};

	/**
	 * 礼物送出等相关操作动画3000,3001,3003,3004,3005
	 *
	 */
	public class GiftAnimationListener implements Animation.AnimationListener  {
		private View giftView;
		private ImageView giftImage;
		private StrokeTextView giftNumText;

		private int stage;
		public GiftAnimationListener(View view,int i) {
			giftView = view;
			giftImage = (ImageView) view.findViewById(R.id.iv_gift);
			giftNumText = (StrokeTextView) view.findViewById(R.id.tv_gift_num);
			stage = i;
		}

		@Override
		public void onAnimationEnd(Animation animation) {

			// Stages not listed here end the chain without starting another animation.
			switch (stage) {
				case 3000:
					Animation right_in = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
					right_in.setDuration(200);
					giftImage.startAnimation(right_in);
					// The image is made visible together with its slide-in, so it does not show at
					// its final spot before the 200 ms right_in animation runs.
					giftImage.setVisibility(View.VISIBLE);
					right_in.setAnimationListener(new GiftAnimationListener(giftView,3001));
					break;
				case 3001:
					giftNumText.setVisibility(View.VISIBLE);
					// the property name is a placeholder; the scale is applied in the update listener
					ObjectAnimator scaleAni = ObjectAnimator.ofFloat(giftNumText, "Avery", 3,1).setDuration(500);   
					// The value runs from 3 to 1 over 500 ms, so the count starts at three times
					// its size and bounces down to normal scale.
					scaleAni.setInterpolator(new BounceInterpolator());
					scaleAni.addListener(new GiftAnimatorListener(giftView,3002));
					scaleAni.start();
					scaleAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						            @Override
						            public void onAnimationUpdate(ValueAnimator animation) {
						        		float fraction = (Float) animation.getAnimatedValue();
						        		giftNumText.setScaleX(fraction);
						        		giftNumText.setScaleY(fraction);
						            }
						        });
					break;
				case 3003:
					// The exit moves the view up by its own height; for a 120 px tall view it ends
					// 120 px higher, fully out of its slot.
					int giftLayoutHeigt = giftView.getHeight();
					TranslateAnimation translateOut = new TranslateAnimation(0, 0, 0, -giftLayoutHeigt);
					translateOut.setFillAfter(true);
					translateOut.setDuration(800);
					AlphaAnimation alphaAnimation1 = new AlphaAnimation(1,0);
					alphaAnimation1.setFillAfter(true);
					alphaAnimation1.setDuration(800);
					// true shares one interpolator between the slide and the fade, so both finish
					// together after 800 ms.
					AnimationSet set = new AnimationSet(true);
					set.addAnimation(translateOut);
					set.addAnimation(alphaAnimation1);
					set.setFillAfter(true);
					giftView.startAnimation(set);
					set.setAnimationListener(new GiftAnimationListener(giftView,3004));
					break;
				case 3004:
					// An alpha of 0 to 0 keeps the view invisible for 1000 ms after the fade,
					// because fill-after of the set is dropped when a new animation starts.
					AlphaAnimation alphaAnimation_out = new AlphaAnimation(0,0);
					alphaAnimation_out.setFillAfter(true);
					alphaAnimation_out.setDuration(1000);
					giftView.startAnimation(alphaAnimation_out);
					alphaAnimation_out.setAnimationListener(new GiftAnimationListener(giftView,3005));
					break;
				case 3005:
					// The null check and the reset keep removal to one time per listener, even if
					// this end callback fires again.
					if(giftView!= null){
						giftView.clearAnimation();
						bottomBarLayout.removeView(giftView);
						giftView = null;
					}
					break;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
}
