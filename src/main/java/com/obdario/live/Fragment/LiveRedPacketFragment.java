/*
 * Runs the red-packet rain screen. Once the view is attached, it starts the meteor-shower surface
 * and a 30-second countdown. The rain stops either when the countdown finishes, which also sends
 * event 122 through the callback, or when a liveRedPacketEnd broadcast arrives, which stops it
 * without sending the event. The receiver is registered in onCreateView; onDestroy unregisters it,
 * cancels the countdown and stops the surface.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.meteorshower.MeteorShowerSurface;

/**
 * 直播间红包界面
 */
public class LiveRedPacketFragment extends BaseFragment {
    private MeteorShowerSurface meteorSurface;
    private FrameLayout         container;

    /**
     * Must be set through setCallback before onCreateView, because the surface receives the value
     * held at that moment. onFinish reads the field only when it fires.
     */
    private EventCallback callback;

    private ViewCountDownTimer countdown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static state, set to 2 while this screen exists.
        ContentFragment.redPacketState = 2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_red_meteor_shower, container, false);
        this.container = (FrameLayout) view.findViewById(R.id.content_meteor_shower);
        // The empty listener makes the container consume taps so they do nothing.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.meteorSurface = (MeteorShowerSurface) view.findViewById(R.id.meteor_surface);

        meteorSurface.setFastCallBack(callback);
        // post waits until the view is attached and the message is handled, so the surface threads
        // and the countdown start together.
        this.meteorSurface.post(new Runnable() {
            @Override
            public void run() {
                meteorSurface.startThreads();
                startCountdown();
            }
        });

        this.registerReceiver3();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        stopMeteorShower();

        // Undoes the registration from onCreateView. Clearing the field makes the null check skip
        // a repeated call.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            if (BroadcastActions.liveRedPacketEnd.equals(intent.getAction())) {
                cancelCountdown();
                stopMeteorShower();
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerReceiver3() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveRedPacketEnd);
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void startCountdown() {
        // 30000 ms in total with 1000 ms ticks gives 30 ticks. onTick2 does nothing, so only
        // onFinish acts.
        countdown = new ViewCountDownTimer(30000, 1000);
        countdown.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                cancelCountdown();
                stopMeteorShower();

                if (callback != null) {
                    // Event 122 with no arguments is sent only when the timer runs out, not when
                    // the broadcast ends the rain.
                    callback.onEventWithArgs(122, null, null, null);
                }
            }
        });
        countdown.start();
    }

    private void cancelCountdown() {
        // Nulls the timer so that cancelling it more than once, from onFinish, the broadcast and
        // onDestroy, is harmless.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    private void stopMeteorShower() {
        if (meteorSurface != null) {
            meteorSurface.stop();
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {

    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
}
