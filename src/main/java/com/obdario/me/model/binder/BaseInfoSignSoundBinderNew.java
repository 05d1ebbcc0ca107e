/*
 * Shows the current user's voice signature in the base-info list and lets them record, re-record
 * or play it. onBindViewHolder reads the user's signsoundstatus and signsound and shows one of
 * three panels: record, under review, or playback. The ViewHolder's click listener sends record
 * and re-record taps to checkToShowDialogForRecord, which opens the recording screen unless the
 * sound is under review or an intercept is on. A play tap goes through DownMusic: a remote path is
 * downloaded, and a local path is posted as message 2023. mHandler then starts playback. State is
 * shared through custonRecordView.playing, the binder's duration field and the viewHolder field.
 */
package com.obdario.me.model.binder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.ServerListParser;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil2;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.view.view.AudioPlaySeekView;
import com.obdario.me.view.view.BaseinfoTitleView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import d.k.a.VoiceMessageManager;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 新 个人基本资料 语音签名
 */
public class BaseInfoSignSoundBinderNew extends ItemViewBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinderNew.ViewHolder> {
    /**
     * On every bind this is handed to the title's tips text, so the setter must run before binding
     * or the tips text receives null.
     */
    private FaceGifHelper mFaceGifHelper;
    /**
     * Playback length in milliseconds, derived from the user's signsoundtime in seconds. For
     * example, "15" becomes 15000. It lives on the binder, so every holder writes the same field.
     */
    private long duration;
    /**
     * Holds the most recently created holder. onCreateViewHolder overwrites it, so when there are
     * several holders only the last one is reachable.
     */
    ViewHolder viewHolder;

    //展示录制
    private void showRecord(ViewHolder viewHolder) {
        // The three panels are mutually exclusive, so showing the record panel always hides the
        // playback and review panels.
        viewHolder.ll_record.setVisibility(View.VISIBLE);
        viewHolder.ll_audio.setVisibility(View.GONE);
        viewHolder.ll_verify.setVisibility(View.GONE);
    }

    /**
     * Returns null until onCreateViewHolder has run at least once.
     */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    /**
     * This is an inner class, not a static one, so its handler can write the binder's duration
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The value differs from the other codes this handler handles (3, 2023 and 2024), so a
         * stop request is never mistaken for a download result.
         */
        private static final int CLICK_OTHER_STOP_SOUND = 123;
        AudioPlaySeekView play_seek_view;//播放
        View voice_layout, ll_audio, ll_record, ll_verify;//声音项
        ImageView iv_audio_icon, iv_audio_again, iv_record_icon, iv_verify_icon, iv_record_next;//开始 重录 录制图标  审核图标
        BaseinfoTitleView baseinfoTitleView;//标题
        CustonRecordView custonRecordView; //自定义录音播放组件
        private UserBaseInfoActivity activity;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the row to be inflated with a UserBaseInfoActivity as its context.
            // Any other context throws ClassCastException here.
            activity = (UserBaseInfoActivity) itemView.getContext();
            ll_verify = itemView.findViewById(R.id.ll_verify);
            ll_audio = itemView.findViewById(R.id.ll_audio);
            ll_record = itemView.findViewById(R.id.ll_record);
            voice_layout = itemView.findViewById(R.id.voice_layout);
            iv_record_icon = (ImageView) itemView.findViewById(R.id.iv_record_icon);
            iv_audio_icon = (ImageView) itemView.findViewById(R.id.iv_audio_icon);
            iv_audio_again = (ImageView) itemView.findViewById(R.id.iv_audio_again);
            iv_verify_icon = (ImageView) itemView.findViewById(R.id.iv_verify_icon);
            iv_record_next = (ImageView) itemView.findViewById(R.id.iv_record_next);
            play_seek_view = (AudioPlaySeekView) itemView.findViewById(R.id.play_seek_view);
            baseinfoTitleView = (BaseinfoTitleView) itemView.findViewById(R.id.baseinfoTitleView);
            //录制
            voice_layout.setOnClickListener(clickListener);
            //播放
            iv_audio_icon.setOnClickListener(clickListener);
            //重录
            iv_audio_again.setOnClickListener(clickListener);
            // This is created in code rather than found in the layout. It supplies the playing
            // flag and the recorder that plays the sound.
            custonRecordView = new CustonRecordView(activity);
        }

        //返回ui
        private void stopPlayUI() {
            // The flag is cleared at once, but the progress and icon reset is posted to the seek
            // view, so it runs on that view's UI thread.
            custonRecordView.playing = false;
            play_seek_view.post(new Runnable() {
                @Override
                public void run() {
                    play_seek_view.setProcess(0);
                    iv_audio_icon.setImageResource(R.drawable.edit_icon_play);
                }
            });
        }

        /**
         * 停止播放声音
         */
        private void stopSound() {
            // The stop is not done directly. It goes through mHandler, so stopPlayback and the UI
            // reset happen in handleMessage.
            Message message = new Message();
            message.what = CLICK_OTHER_STOP_SOUND;
            mHandler.sendMessage(message);
        }

        /**
         * 下载音频
         *
         * @param downloadPath
         */
        public void DownMusic(String downloadPath, Handler handler) {
            // An empty path returns without sending any message to the handler.
            if (!com.obdario.common.util.StringUtils2.isEmpty(downloadPath)) {
                String fileName = MediaManager.getFileName(downloadPath);
                // The local target is voiceDir plus the file name that MediaManager derives from
                // the path.
                fileName = FileManager.voiceDir + "/" + fileName;
                // Any path starting with "http" (https included) is downloaded. The given handler
                // is passed to the downloader so it can report back.
                if (downloadPath.startsWith("http")) {
                    FileDownloader myLoader = new FileDownloader(
                            ServerListParser.downloadUrl, handler);
                    myLoader.setUrl(downloadPath);
                    myLoader.setFilePath(fileName);
                    myLoader.startDownload();
                } else {
                    //本地文件直接播放
                    Message msg = Message.obtain();
                    // Code 2023 with the path as obj matches the handler's playable case, so a
                    // local file skips the download and plays at once.
                    msg.what = 2023;
                    msg.obj = downloadPath;
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * 检查是否展示录制语音签名页
         */
        public void checkToShowDialogForRecord() {
            UserInfo userInfo = ApplicationBase.getUserInfo();
            // Status "1" is the under-review state. The notice is shown only when its text is
            // non-empty, and the method returns without navigating either way.
            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {
                if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                    ToastUtil.showNotice(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                }
                return;
            }

            // When the call intercept is on, the method returns silently and opens nothing.
            if (CommonUtils.isCallInterceptOn()) {
                return;
            }
            ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
        }

        /**
         * Stops any playback the holder's recorder view has running.
         */
        public void destroyed() {
            if (custonRecordView != null) {//停止所有
                custonRecordView.stopPlayback();
            }
        }

        /**
         * Field initializers run before the constructor body, so this listener and mHandler
         * already exist when the constructor attaches them to views. One listener serves all three
         * buttons and tells them apart by view id.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no user info is loaded, every tap shows the network toast and does nothing
                // else.
                if (ApplicationBase.getUserInfo() == null) {
                    ToastUtil2.showToast("网络异常，请检查网络");
                    return;
                }

                switch (view.getId()) {
                    //录制
                    case R.id.voice_layout:
                        UserInfo userInfo = ApplicationBase.getUserInfo();
                        // Recording is offered only when no sound is stored and none is under
                        // review. With a stored sound and a status other than "1", the tap does
                        // nothing.
                        if (userInfo != null && StringUtils2.isBlank(userInfo.getSignsound()) && !"1".equals(userInfo.getSignsoundstatus())) {
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtil2.showToast("网络异常，请检查网络");
                                return;
                            }
                            // The flag is cleared here, while the actual stop runs later when the
                            // handler processes the message.
                            if (custonRecordView.playing) {
                                stopSound();
                                custonRecordView.playing = false;
                            }
                            checkToShowDialogForRecord();
                        } else {
                            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {
                                if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                                    ToastUtil.showNotice(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                                }
                            }
                        }
                        break;
                    //点击播放
                    case R.id.iv_audio_icon:
                        // This case toggles: while playing it stops and resets the UI, and
                        // otherwise it starts playback.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil2.showToast("网络异常，请检查网络");
                            return;
                        }
                        if (custonRecordView.playing) {
                            custonRecordView.playing = false;
                            stopSound();
                            play_seek_view.setProcess(0);
                            iv_audio_icon.setImageResource(R.drawable.edit_icon_play);
                            custonRecordView.playing = false;
                        } else {
                            //点击播放后开始播放
                            custonRecordView.playing = true;
                            // Switches the recorder view out of recording mode before playback
                            // starts.
                            custonRecordView.setRecording(false);
                            iv_audio_icon.setImageResource(R.drawable.edit_icon_stop);
                            // Posts a keyed event on the event bus before the audio is fetched.
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0090"));
                            // The stored sound may be a remote URL or a local path, and DownMusic
                            // picks the route.
                            DownMusic(ApplicationBase.getUserInfo().getSignsound(), mHandler);
                        }

                        break;
                    //重录
                    case R.id.iv_audio_again:
                        // The analytics event is logged before the network check, so a tap counts
                        // even when offline.
                        AnalyticsHelper.trackEventById(56);
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil2.showToast("网络异常，请检查网络");
                            return;
                        }
                        if (custonRecordView.playing) {
                            stopSound();
                            custonRecordView.playing = false;
                        }
                        checkToShowDialogForRecord();
                        break;
                }
            }
        };

        /**
         * Handler() binds to the looper of the thread that builds the holder, which is the UI
         * thread for views. Code 123 stops playback, 2024 reports a failed download, 3 toasts the
         * text in obj, and 2023 starts playback of the path in obj.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CLICK_OTHER_STOP_SOUND:
                        // The recorder is stopped only if it exists, but the UI is reset in both
                        // cases.
                        if (custonRecordView.recorder != null) {
                            custonRecordView.stopPlayback();
                        }
                        stopPlayUI();
                        break;
                    //下载失败
                    case 2024:
                        ToastUtil2.showToast("下载失败,请确保网络连接正常");
                        break;
                    //提示文字
                    case 3:
                        ToastUtil2.showToast((String) msg.obj);
                        break;
                    //音频可播放
                    case 2023:
                        final String audioUrl = (String) msg.obj;
                        if (StringUtils2.isNotEmpty(audioUrl)) {
                            // The stored length is in seconds. For example, "12" gives 12 * 1000 =
                            // 12000 ms, which becomes the seek view's animation length.
                            duration = com.obdario.common.util.StringUtils2.parseLongOrZero(ApplicationBase.getUserInfo().getSignsoundtime()) * 1000;
                            // Playback starts only when the duration is positive. Otherwise the
                            // message is ignored.
                            if (duration > 0) {
                                play_seek_view.setTimeLength((int) duration);
                                play_seek_view.startAnimation();
                                // Routes the sound through the speaker for this playback.
                                custonRecordView.recorder.setSpeakerOn(true);
                                // Replaces the recorder's listener for this playback only. It is
                                // put back to recordEventListener when playback ends.
                                custonRecordView.recorder.listener = new VoiceMessageManager.VoiceEventListener() {

                                    @Override
                                    public void TrackEventActivated(
                                            VoiceMessageManager.PlaybackThread t,
                                            int eventCode) {
                                        // Event codes -1 and 2 are both handled as the end of
                                        // playback. The reset runs on the UI thread through
                                        // runOnUiThread.
                                        if (-1 == eventCode || 2 == eventCode) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The bar is filled to 100 and reset to 0 after 150
                                                    // ms, so the completed bar is visible briefly before
                                                    // the panel returns to its idle look.
                                                    play_seek_view.setProcess(100);
                                                    iv_audio_icon.setImageResource(R.drawable.edit_icon_play);
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            play_seek_view.setProcess(0);
                                                        }
                                                    }, 150);
                                                    custonRecordView.playing = false;
                                                    custonRecordView.recorder.listener = custonRecordView.recordEventListener;
                                                }
                                            });
                                        }
                                    }

                                    // Only the playback events above matter here, so the timer and
                                    // record callbacks are left empty.
                                    @Override
                                    public void TrackTimerChange(VoiceMessageManager.PlaybackThread t, long ms, float level) {

                                    }

                                    @Override
                                    public void RecordEventActivated(
                                            VoiceMessageManager.RecordThread t, boolean stopped) {
                                    }

                                    @Override
                                    public void RecordTimerChange(VoiceMessageManager.RecordThread t, long ms, float level) {
                                    }
                                };
                                // Plays the path carried by the message: the local file, or
                                // whatever path a download reported.
                                custonRecordView.recorder.playFile(audioUrl);
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean baseInfoSignSoundBean) {

        UserInfo userInfo = ApplicationBase.getUserInfo();
        // With no user info, the holder is left exactly as it was.
        if (userInfo == null) {
            return;
        }
        // The tips line is shown only when the bean carries tips, and it is hidden otherwise.
        if (ObjectUtils.isNotEmpty(baseInfoSignSoundBean.getSignsoundListTips())) {
            holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
            holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
            holder.baseinfoTitleView.infoText.setValue(baseInfoSignSoundBean.getSignsoundListTips());
        } else {
            holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
        }
        // The branches are checked in order. "0" shows record, and "1" shows the review panel. "3"
        // with no stored sound shows record. Otherwise any stored sound shows playback, and
        // anything left shows record. For example, status "3" with a stored sound falls through to
        // the playback panel.
        if ("0".equals(userInfo.getSignsoundstatus())) {
            //未填写
            showRecord(holder);
        } else if ("1".equals(userInfo.getSignsoundstatus())) {
            //审核中
            holder.ll_audio.setVisibility(View.GONE);
            holder.ll_record.setVisibility(View.GONE);
            holder.ll_verify.setVisibility(View.VISIBLE);
        } else if ("3".equals(userInfo.getSignsoundstatus()) && StringUtils2.isBlank(userInfo.getSignsound())) {
            showRecord(holder);
        } else if (!com.obdario.common.util.StringUtils2.isNullOrEmpty(userInfo.getSignsound())) {
            holder.ll_audio.setVisibility(View.VISIBLE);
            holder.ll_record.setVisibility(View.GONE);
            holder.ll_verify.setVisibility(View.GONE);
            // The start label shows the stored length in seconds, parsed as an int.
            holder.play_seek_view.setStartText(com.obdario.common.util.StringUtils2.parseInt(userInfo.getSignsoundtime()));
        } else {
            showRecord(holder);
        }
        holder.baseinfoTitleView.titleName.setText("语音签名");

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_baseinfo_sign_sound_new, parent, false);
        // Remembers this holder so that getViewHolder can return it.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }
}
