/*
 * Base list screen for dynamic feeds. onCreateView inflates a pull-to-refresh list and routes its
 * refresh and item-click callbacks to the fragment, which subclasses handle. It also controls
 * voice playback routing. setSpeakerphone picks the loudspeaker or earpiece, and a headset
 * receiver, live between registerHeadsetReceiver and unregisterHeadsetReceiver, flips the same
 * speaker flag and the shared audio player as a headset is plugged or unplugged.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

/**
 * 抽象动态列表，新的列表请继承此Fragment<br>
 *
 */
public abstract class BaseDynamicListFragment extends BasePagerFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    public static final String DYNAMIC_TYPE_NAME_KEY = "dynamicTypeName";

    /**
     * Held weakly, so getListView returns null before onCreateView runs or once the view is gone;
     * callers must check for null.
     */
    private WeakReference<PullToRefreshListView> listViewRef;

    private RefreshableView refreshableView;

    private HeadsetPlugReceiver headsetPlugReceiver;

    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    public RefreshableView getRefreshableView() {
        return refreshableView;
    }

    /**
     * Does nothing without an attached activity. Unregister through the same activity before it is
     * destroyed.
     */
    public void registerHeadsetReceiver() {

        if (getActivity() == null) return;
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getActivity().registerReceiver(headsetPlugReceiver, mFilter);
    }

    /**
     * Clearing the field makes a second call, or a call with nothing registered, a no-op instead
     * of a second unregister.
     */
    public void unregisterHeadsetReceiver() {
        if (getActivity() == null) return;
        if (headsetPlugReceiver != null) {
            getActivity().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_dynamic_list, container, false);
        PullToRefreshListView ptrListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Arguments are pauseOnScroll=false and pauseOnFling=true, so image loading pauses only
        // during flings and continues during a slow drag.
        ptrListView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false
                        , true)
        );
        // The fragment handles both callbacks itself; subclasses supply the refresh and item-click
        // behaviour.
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnItemClickListener(this);


        refreshableView = (RefreshableView) view.findViewById(R.id.refresh_root_dynamic);
        listViewRef = new WeakReference<>(ptrListView);
        return view;
    }

    /**
     * Voice playback on the loudspeaker (true) or the earpiece (false).
     */
    public void setSpeakerphone(boolean speakerOn) {
        // The flag is set even with no context, so the choice still holds for later playback when
        // the audio mode can't be changed now.
        DorrerelInterface.setSpeakerOn(speakerOn);
        if (getContext() == null) return;
        android.media.AudioManager audioManager = (android.media.AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Earpiece playback needs MODE_IN_COMMUNICATION; speaker playback goes back to
            // MODE_NORMAL.
            audioManager.setMode(speakerOn ? android.media.AudioManager.MODE_NORMAL : android.media.AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(speakerOn);
        }
    }

    /**
     * Shows a failed list load to the user.
     */
    public void showLoadError(String message) {
        com.rensavio.android.sdk.status.ToastUtil.show(message);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG reports state 0 on unplug and 1 on plug. A missing extra or any
            // other value leaves audio routing unchanged.
            if (intent.hasExtra("state")) {
                // On unplug, sound goes back to the loudspeaker and the player is acquired; on
                // plug, the speaker is turned off and the player is released.
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    AudioPlayerManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    AudioPlayerManager.getInstance().release();
                }
            }
        }
    }
}
