/*
 * Base fragment that defers its first content load until it has an activity and a visible-to-user
 * hint, and that routes voice audio between loudspeaker and earpiece. onActivityCreated sets the
 * created flag, and every later setUserVisibleHint call checks again; lazyLoad then calls
 * onLazyLoadVisible (and marks lazyLoaded) or onLazyLoadInvisible, so either hook can run more
 * than once as visibility changes. Speaker routing goes through updateSpeakerState, which checks
 * for a wired headset and then calls one of three helpers that share one lazily fetched
 * AudioManager. A headset-plug receiver, registered and unregistered on the host activity,
 * switches the DorrerelInterface speaker flag and acquires or releases AudioPlayerManager.
 */
package com.obdario.nearby.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.SoundManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

public abstract class BaseLazyFragment extends BaseCommonFragment {
    /**
     * Set only in onActivityCreated; until then lazyLoad does nothing, even if the visible hint
     * arrives first.
     */
    private boolean created;
    /**
     * Set after a visible load and never cleared in this class.
     */
    protected boolean lazyLoaded;
    public View view;
    /**
     * 子类在onCreateView里填入、复用的根布局（各子类用其中一个名字）
     */
    protected View rootView;
    protected View adView;
    protected boolean pageVisible;
    /**
     * Fetched from the application context by whichever audio helper runs first, then reused by
     * all three.
     */
    private AudioManager audioManager = null;
    private HeadsetPlugReceiver headsetReceiver;

    // Shows the toast once per second for the given number of times, then cancels it.
    private void showRepeatedly(final Toast toast, final int times) {
        new Thread(new Runnable() {
            // Counts the shows. With times = 5 the toast is shown at about 0, 1, 2, 3 and 4
            // seconds and cancelled after the fifth sleep; times of 0 or less cancels it at once.
            int index = 0;

            @Override
            public void run() {
                while (true) {
                    int current = this.index;
                    if (current < times) {
                        toast.show();
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException unused) {
                        }
                        this.index++;
                    } else {
                        toast.cancel();
                        return;
                    }
                }
            }
        }).start();
    }

    /**
     * A wired headset wins over `speakerOn`. Call mode leaves the DorrerelInterface and MyAudioMng
     * speaker flags as they were.
     */
    public void updateSpeakerState(boolean speakerOn) {
        // The headset check comes first, so a plugged-in headset with speakerOn = true still takes
        // the earpiece path.
        if (SoundManager.getInstance().isWiredHeadsetOn()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            useEarpiece();
        } else if (speakerOn) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
            setSpeakerMode();
        } else {
            setCallMode();
        }
    }

    public void useEarpiece() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) ApplicationBase.instance.getSystemService("audio");
        }
        this.audioManager.setSpeakerphoneOn(false);
    }

    public void setCallMode() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) ApplicationBase.instance.getSystemService("audio");
        }
        // Speakerphone is turned off before the mode changes, the reverse of the order in
        // setSpeakerMode.
        this.audioManager.setSpeakerphoneOn(false);
        AudioManager audioManager = this.audioManager;
        // MODE_IN_COMMUNICATION is used from API 11 on; older releases fall back to MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public void setSpeakerMode() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) ApplicationBase.instance.getSystemService("audio");
        }
        // The mode goes back to MODE_NORMAL before the speakerphone is switched on.
        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        this.audioManager.setSpeakerphoneOn(true);
    }

    protected boolean showFirstPlayTip() {
        // Once the stored FirstPlay flag is true this returns false and shows nothing, so it
        // returns true only on the call that shows the tip.
        if (SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            return false;
        }
        Toast createToast = DialogToast.createToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
        createToast.setGravity(Gravity.CENTER, 0, 0);
        // Five one-second shows keep the LENGTH_LONG toast up for about five seconds, then cancel
        // it.
        showRepeatedly(createToast, 5);
        SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
        return true;
    }

    private void lazyLoad() {
        if (this.created) {
            // Visible: run the visible hook and mark the load done. Otherwise the invisible hook
            // runs; returning here keeps both from running on the same call.
            if (getUserVisibleHint()) {
                onLazyLoadVisible();
                this.lazyLoaded = true;
                return;
            }
            onLazyLoadInvisible();
        }
    }

    @UiThread
    public abstract void onLazyLoadInvisible();

    @UiThread
    public abstract void onLazyLoadVisible();

    /** 语音开始/停止播放时切换外放；同 updateSpeakerState */
    public void setVoicePlaying(boolean speakerOn) {
        updateSpeakerState(speakerOn);
    }

    /** 语音开始播放：首次播放时提示贴耳内放；同 showFirstPlayTip */
    protected void onVoicePlayStart() {
        showFirstPlayTip();
    }

    public void registerHeadsetReceiver() {
        this.headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        // Each call builds a new receiver and needs an attached activity.
        getActivity().registerReceiver(this.headsetReceiver, intentFilter);
    }

    public void unregisterHeadsetReceiver() {
        // The null check and reset make a second unregister call, or one without a prior register,
        // do nothing.
        if (this.headsetReceiver != null) {
            getActivity().unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        this.created = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's state extra is 0 when the headset is unplugged (speaker on, acquire)
            // and 1 when it is plugged in (speaker off, release); any other value, or no extra, is
            // ignored.
            if (intent.hasExtra("state")) {
                int intExtra = intent.getIntExtra("state", 0);
                if (intExtra == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    AudioPlayerManager.getInstance().acquire();
                } else if (intExtra == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    AudioPlayerManager.getInstance().release();
                }
            }
        }
    }
}
