/*
 * Plays a ranked user's voice clip when the audio control on that user's row is tapped, and keeps
 * the list's playing-row marker matched to playback. A tap goes through playSoundClick to
 * requestPlay. requestPlay either plays at once or first runs an async check whose errno decides
 * whether to go on. playAudio then stops any current clip, resolves the file through
 * fetchAudioFile and marks the new row. Local files post what 2023 to messageHandler, and
 * handleMessage then starts the host activity's getImageCache() player through addEmptyFooter.
 * Player events, the rank_004 event and pauseRanking all end in initViews, which stops the player
 * and sets the adapter's playing position back to -1, meaning no row is playing.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.WeakRefHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.IMCommonManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.ranking.adapter.RankNormalUserListAdapter;
import com.obdario.ranking.entity.RankingUser;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventRegister
public class RankNormalFragment extends BaseRankSubFragment {

    /**
     * Same object as adapter, kept with its concrete type for the playing-position calls; null
     * until getAdapter first runs.
     */
    private RankNormalUserListAdapter userListAdapter;

    /** Whether this page started the voice that is playing now. */
    private boolean audioPlaying;

    private void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Built once; later calls return the cached adapter, so the click listener is registered a
        // single time.
        if (adapter == null) {
            adapter = new RankNormalUserListAdapter(R.layout.rank_item_user_normal, dataList);
            userListAdapter = (RankNormalUserListAdapter) adapter;
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                    // Only the audio control reacts; other child clicks on the row are ignored
                    // here.
                    if (view.getId() == R.id.audioSignLayout) {
                        RankingUser rankingUser = (RankingUser) adapter1.getData().get(position);
                        Logger2.log(TAG, "语音播放", "position:"+position);
                        // getData() is indexed without headers, but the playing position is kept
                        // in adapter positions, so the header count is added; with one header,
                        // data row 0 is stored as position 1, and notifyItemChanged then hits the
                        // right row.
                        playSoundClick(rankingUser, position + adapter1.getHeaderLayoutCount());
                    }
                }
            });

        }
        return adapter;
    }


    @Override
    protected void pauseRanking() {
        initViews();
    }

    /**
     * 停止当前语音播放并刷新对应条目
     */
    private void initViews() {
        // Nothing to stop when the adapter has not been built or no row is marked (-1).
        if (userListAdapter == null) {
            return;
        }
        if (userListAdapter.getPlayingPosition() == -1) {
            return;
        }
        // The player belongs to the host activity, so nothing is reset once the fragment is
        // detached or indexActivity is null.
        if (!isDetached()) {
            if (indexActivity != null) {
                if (indexActivity.getImageCache() != null) {
                    indexActivity.getImageCache().stop();
                    indexActivity.getImageCache().setActive(false);
                    setAudioPlaying(false);
                }
                // The old position is read before the reset so that row can still be refreshed;
                // resetting first makes it bind as not playing.
                final int playingPosition = userListAdapter.getPlayingPosition();
                userListAdapter.setPlayingPosition(-1);
                // runOnUiThread runs the refresh at once on the main thread and posts it
                // otherwise; REFRESH_AUDIO_PLAY is passed as the change payload for that row.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log(TAG, "语音播放", "playingPos:" + playingPosition);
                        userListAdapter.notifyItemChanged(playingPosition, "REFRESH_AUDIO_PLAY");
                    }
                });
            }
        }
    }

    /**
     * One handler receives both player events from trackListener and the file-ready message from
     * fetchAudioFile; its queue is cleared in onDestroy.
     */
    private FragmentHandler messageHandler = new FragmentHandler(this);

    /**
     * Passes the fragment to WeakRefHandler as its reference; onMessage forwards only when the
     * object it receives is a RankNormalFragment, so null or any other object is dropped.
     */
    private static class FragmentHandler extends WeakRefHandler {

        public FragmentHandler(Object reference) {
            super(reference);
        }

        @Override
        public void onMessage(Message msg, Object object) {
            if (object instanceof RankNormalFragment) {
                ((RankNormalFragment) object).handleMessage(msg);
            }
        }

        /**
         * Codes 1 and 2 come from trackListener; handleMessage also handles 2023 and 2024 on this
         * same handler, so any new code must not reuse those values.
         */
        public static final int MSG_STOP_PLAYBACK = 1;

        public static final int MSG_PLAYBACK_CHANGED = 2;

    }

    private VoiceMessageManager.VoiceEventListener trackListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread trackThread, int eventType) {
            // eventType -1 and 2 become MSG_STOP_PLAYBACK with the type in arg1, 1 becomes
            // MSG_PLAYBACK_CHANGED, and every other value is dropped.
            if (eventType == -1 || eventType == 2) {
                Message message = new Message();
                message.what = FragmentHandler.MSG_STOP_PLAYBACK;
                message.arg1 = eventType;
                if (RankNormalFragment.this.messageHandler != null) {
                    RankNormalFragment.this.messageHandler.sendMessage(message);
                }
            } else if (eventType == 1){
                Message message = new Message();
                message.what = FragmentHandler.MSG_PLAYBACK_CHANGED;
                if (RankNormalFragment.this.messageHandler != null) {
                    RankNormalFragment.this.messageHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread trackThread, long timeLeft, float timePassed) {

        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread recordThread, boolean isTimeUp) {

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread recordThread, long timeLeft, float timePassed) {

        }

    };

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case FragmentHandler.MSG_STOP_PLAYBACK:
                pauseRanking();
            break;
            // Posted by trackListener, but it has no effect here.
            case FragmentHandler.MSG_PLAYBACK_CHANGED:
            break;
            case 2023: // 音频文件已就绪
                // The row was stopped while the file was being fetched, so do not start it.
                if (userListAdapter != null && userListAdapter.getPlayingPosition() == -1) {
                    break;
                }
                // msg.obj is the path to play; for local input it is the savePath built in
                // fetchAudioFile.
                addEmptyFooter((String) msg.obj);
            break;
            case 2024:
                pauseRanking();
            break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is registered only if indexActivity is already set at attach;
        // addEmptyFooter registers it again before each play.
        if (indexActivity == null) return;
        indexActivity.getImageCache().listener = trackListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that a late 2023 cannot start playback after destroy, then
        // detaches the listener from the shared player.
        messageHandler.removeCallbacksAndMessages(null);
        indexActivity.getImageCache().listener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        String key = event.getKey();
        // Every event goes to the base class first; here only rank_004 is handled, and it stops
        // playback.
        switch (key) {
            case "rank_004":
                Logger2.log(TAG, "刷新图片",  "EVENT_CODE_RANK_004 关闭语音播放");
                pauseRanking();
            break;
            default:
            break;
        }
    }

    /**
     * 点击语音播放按钮触发
     */
    public void playSoundClick(RankingUser item, int position) {
        // A tap on the row that is already playing stops it; a tap on any other row switches
        // playback to that row.
        if (userListAdapter != null && userListAdapter.getPlayingPosition() == position) {
            initViews();
        } else {
            requestPlay(item.getSignsound(), position, item.getUserid());
        }
    }


    /**
     * 开始播放
     */
    private void playAudio(String path, int position) {
        // A blank path is ignored and the current clip keeps playing.
        if (com.obdario.common.util.StringUtils2.isBlank(path)) {
            return;
        }

        initViews();
        if(getActivity() == null) {
            return;
        }
        Logger2.log(TAG, "语音播放", "path:"+path);

        // The file request goes out before the new row is marked. sendMessage only queues, so the
        // 2023 check in handleMessage sees the new position and not -1.
        fetchAudioFile(path, messageHandler);
        if (userListAdapter != null) {
            int mPlayingPosition = userListAdapter.getPlayingPosition();
            userListAdapter.setPlayingPosition(position);
            Logger2.log(TAG, "语音播放", "mPlayingPosition old:"+mPlayingPosition);
            // The previous row is refreshed only if one was marked, since -1 is not an adapter
            // position.
            if (mPlayingPosition != -1) {
                userListAdapter.notifyItemChanged(mPlayingPosition, "REFRESH_AUDIO_PLAY");
            }
            userListAdapter.notifyItemChanged(position, "REFRESH_AUDIO_PLAY");
        }


    }

    /**
     * Path and position of the latest request. They are read when the async check returns, so a
     * later tap replaces an earlier one that is still waiting.
     */
    private String pendingPath ;
    private int pendingPosition;

    private void setupHeaderForType(String userid) {
        // Request 8601 runs with userid. Only a JSON reply with errno 0 goes on to playback; an
        // empty or unparsable reply is ignored, and onError3 does nothing.
        WeakCallbackAsyncTask task = new WeakCallbackAsyncTask(new ResultListener2() {

            @Override
            public void onStart2(int which, Map<String, Object> params) {
            }

            @Override
            public void onSuccess3(int what, Map<String, Object> params) {
                String result = (String) params.get("result");
                try {
                    if (StringUtils2.isEmptyValue(result)) {
                        return;
                    }
                    JSONObject object = JsonUtils.parseJsonObject(result, false);
                    if (null == object) {
                        return;
                    }
                    if (object.optInt("errno") == 0) {
                        playAudio(pendingPath, pendingPosition);
                    } else {
                        // Any other errno value carries a dialog object; when it parses, the
                        // playUserVoice preference is set to false and DialogHelper handles the
                        // button.
                        Gson gson = new Gson();
                        DialogButton dialogButton = gson.fromJson(object.optString("dialog"), DialogButton.class);
                        if (dialogButton != null) {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                            new DialogHelper().handleButtonClick(getActivity(), 0, "", dialogButton);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or from starting playback are printed and swallowed,
                    // so the tap has no effect.
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgress(int which, Map<String, Object> params) {
            }

            @Override
            public void onError3(int which, Map<String, Object> params) {
            }
        }, 8601);
        task.start(new String[]{userid});
    }


    /**
     * Run for message 2023. It marks the player active, attaches trackListener again in case
     * onDestroy cleared it, starts the file and records that this page started it.
     */
    public void addEmptyFooter(String voicePath) {
        if (indexActivity == null) return;
        if (indexActivity.getImageCache() == null) return;
        indexActivity.getImageCache().setActive(true);
        indexActivity.getImageCache().listener = trackListener;
        indexActivity.getImageCache().play(voicePath);
        setAudioPlaying(true);

    }

    /**
     * 播放录音
     */
    public void requestPlay(String path, int position, String userId) {
        // An empty path does nothing. Otherwise the request is stored before either branch runs,
        // because the async branch reads the stored fields later.
        if (!StringUtils2.isEmptyValue(path)) {
            pendingPath = path;
            pendingPosition = position;
            // With sign sound enabled, playback waits for the check in setupHeaderForType;
            // otherwise it starts at once.
            if (IMCommonManager.isSignSoundEnabled()) {
                setupHeaderForType(userId);
            } else {
                playAudio(path, position);
            }
        }
    }

    /**
     * 获取音频文件
     */
    private void fetchAudioFile(String path, Handler handler) {

        // The target is audioDir plus the name from MediaManager.getFileName. It is used both as
        // the download destination and as the path posted for local input.
        String fileName = MediaManager.getFileName(path);
        String savePath = FileManager.audioDir + "/" +fileName;

        // Input not starting with http is taken as already present. The 2023 message carries
        // savePath, not the given path, so the clip must already be in audioDir under that name.
        if (!path.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = savePath;
            handler.sendMessage(msg);
        } else {
            // Remote files go to FileDownloader together with messageHandler; the row stays marked
            // while the download runs.
            FileDownloader downloadTask = new FileDownloader(path, handler);
            downloadTask.setUrl(path);
            downloadTask.setFilePath(savePath);
            downloadTask.startDownload();
        }
    }

}
