/*
 * Plays a three-step countdown over the avatar and nickname of a red packet's sender before the
 * packet is opened. startCountdown starts the timer-image animation, and each time it ends,
 * message 1 goes to countdownHandler. The handler decrements the count, swaps in the next image
 * and animates again, and at zero it sends event 120 to the callback. setCallback must be called
 * before the last step for the event to arrive. ContentFragment.redPacketState is set to 1 when
 * the fragment is created.
 */
package com.obdario.live.Fragment;

import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LiveRedPacketTimerFragment extends BaseFragment{

    private RelativeLayout		timeLayout;
    private FrameLayout 		timerContainer;
    private ImageView 			headerImage;
    private TextView	 		nicknameView;
    private ImageView			timerImage;


    private EventCallback 		callback;
    private LiveRedPacket 		redPacket = null;

    private DisplayImageOptions displayOptions = null;

    /**
     * Starts at 3, and each animation end lowers it by one. The first animation shows the layout's
     * initial image, the 2nd and 3rd show images 2 and 1, and the end of the third fires event
     * 120.
     */
    private int					countdown = 3;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires an arguments bundle; a missing "redPacket" entry only leaves the avatar and
        // nickname empty.
        redPacket   = (LiveRedPacket) args.getSerializable("redPacket");
        ContentFragment.redPacketState = 1;//红包状态为领取中
        if (displayOptions == null) {
            // Avatars are decoded as RGB_565, cached in memory and on disk, and drawn as a circle.
            displayOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new com.obdario.common.display.CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_red_timer, container,false);
        timeLayout  = (RelativeLayout) view.findViewById(R.id.layout_live_red_time);
        // Empty listeners make these views clickable, so taps are absorbed here rather than passed
        // to views underneath.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        timerContainer = (FrameLayout) view.findViewById(R.id.layout_live_redpacket_time);
        timerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        headerImage = (ImageView) view.findViewById(R.id.live_red_header);
        nicknameView= (TextView)  view.findViewById(R.id.live_red_nickname);
        timerImage  = (ImageView) view.findViewById(R.id.live_red_time);
        if (redPacket != null) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerImage,displayOptions);
            nicknameView.setText(redPacket.getNickname());
        }

        startCountdown();
        return view;
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that builds
     * the fragment. That is where the timer image is changed.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countdown--;
                    if (countdown > 0) {
                        // A count of 2 or 1 gets its own image; for other positive values only the
                        // animation restarts.
                        if (countdown == 2) {
                            timerImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_2);
                        } else if (countdown == 1) {
                            timerImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_1);
                        }
                        timerImage.startAnimation(createCountdownAnimation());
                    } else {
                        // With no callback set, the end of the countdown is silently dropped.
                        if (null != callback) {
                            callback.onEventWithArgs(120, null, null, null);
                        }
                    }

                    break;
            }
        }
    };

    private Animation createCountdownAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_redpacket_time);
        // setFillAfter keeps the final animated frame on screen between steps. The end listener
        // drives the next step, so the countdown stops if an animation never ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countdownHandler.sendEmptyMessage(1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        return animation;
    }


    private void startCountdown() {
      // Does nothing when detached; otherwise the first animation is started on the UI thread.
      if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerImage.startAnimation(createCountdownAnimation());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean before) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
}
