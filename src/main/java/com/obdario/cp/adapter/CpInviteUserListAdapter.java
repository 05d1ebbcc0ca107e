/*
 * Binds the list of friends a user can invite and plays each friend's voice signature from the
 * list. A tap on a row's voice area makes that item playingData and stops current audio. Depending
 * on the check_signsound preference, it then either asks the server first through
 * RelateSignSoundTask, whose result arrives in doAfterAscTask, or goes straight to playSound.
 * fetchSignsound hands a local path to messageHandler, either at once or after FileDownloader
 * finishes, and the handler starts audioPlayer. playerCallback reports start and end back to the
 * same handler, and each state change flips the item's playing flag and calls notifyDataSetChanged
 * so convert redraws the animation.
 */
package com.obdario.cp.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.cp.bean.CpUserListData;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;
import d.k.a.VoiceMessageManager.PlaybackThread;
import d.k.a.VoiceMessageManager.RecordThread;
import d.k.a.VoiceMessageManager.VoiceEventListener;

import java.util.List;

/**
 * CP项目-选择邀约好友适配器
 */
public class CpInviteUserListAdapter extends BaseQuickAdapter<CpUserListData, BaseViewHolder> implements View.OnClickListener, AscTaskCallback {

    /**
     * The item whose voice is being fetched or played, shared by onClick, doAfterAscTask and
     * messageHandler; it stays null until the first tap.
     */
    private CpUserListData playingData = null;
    /**
     * A single player shared by all rows; onClick stops it before another voice is started.
     */
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    public CpInviteUserListAdapter(@Nullable List<CpUserListData> data) {
        super(R.layout.item_cp_select_user, data);
        // All field initializers run before this body, so playerCallback is already built when it
        // is attached as the player's listener.
        audioPlayer.listener = playerCallback;
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Receives the result of the task started by checkSignsound. Errno 0 plays whatever item is in
     * playingData when the result arrives; otherwise the server's dialog, if present, is shown and
     * nothing plays.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean bean = (RelateSignSoundBean) baseBean;
            if (bean.getErrno() == 0) {
                playSound(playingData.getSignsound());
            } else if (bean.getDialog() != null && mContext != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.handleButtonClick(mContext, 0, "", bean.getDialog());
            }
        }
    }

    /**
     * Toggles playback for the tapped row, whose item was stored as the view tag during binding. A
     * different row clears the old row's flag first; tapping the row that is playing clears its
     * flag, so a second tap acts as stop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_signsound:
                CpUserListData data = (CpUserListData) v.getTag();
                if (playingData != null && playingData != data) {
                    playingData.setPlaying(false);
                }
                playingData = data;
                if (playingData != null) {
                    // Audio is stopped before either branch, so a new row starts from silence and
                    // a repeat tap leaves the player stopped.
                    releasePlayer();

                    if (!playingData.isPlaying()) {
                        playSignsound(playingData.getSignsound(), playingData.getUserid());
                    } else {
                        playingData.setPlaying(false);
                        notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the list, starts resolving the file to a local path that arrives at messageHandler,
     * and shows the one-time earpiece tip; an empty name skips the fetch but still shows the tip.
     */
    private void playSound(String signsound) {
        notifyDataSetChanged();
        if (StringUtils2.isNotEmpty(signsound)) {
            fetchSignsound(signsound, messageHandler);
        }
        showFirstPlayTip();
    }

    /**
     * The answer comes back through doAfterAscTask because this adapter is passed as the task's
     * callback.
     */
    private void checkSignsound(String uid) {
        RelateSignSoundTask ascTask = new RelateSignSoundTask(this);
        ascTask.execute(new String[]{uid});
    }

    /**
     * Fills one row with a 5dp-rounded avatar, the remark in preference to the nickname, intimacy,
     * the age and gender badge, the friend tag and the voice area with its playing state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpUserListData item) {
        ImageView iv_icon = helper.getView(com.zq.ms.R.id.iv_icon);
        ImageLoadHelper.getInstance().displayRounded(iv_icon.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), iv_icon, DensityUtils.dpToPx(ApplicationBase.appContext, 5));
        TextView tv_name = helper.getView(R.id.tv_name);
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            tv_name.setText(item.getRemark());
        } else {
            tv_name.setText(StringUtils2.nullToEmpty(item.getNickname()));
        }
        TextView tv_intimacy = helper.getView(com.zq.ms.R.id.tv_intimacy);
        tv_intimacy.setText(StringUtils2.nullToEmpty(item.getFriendly()));

        int age_icon_res;
        int gen_icon_res;
        // Any gender other than UserInfo.MAN, including null, gets the female background and icon.
        age_icon_res = UserInfo.MAN.equals(item.getGender()) ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg;
        gen_icon_res = UserInfo.MAN.equals(item.getGender()) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon;

        View ll_user_sex = helper.getView(com.zq.ms.R.id.ll_user_sex);
        ll_user_sex.setBackgroundResource(age_icon_res);

        View sex_iv = helper.getView(com.zq.ms.R.id.sex_iv);
        sex_iv.setBackgroundResource(gen_icon_res);

        TextView tv_age =  helper.getView(com.zq.ms.R.id.tv_user_age);
        tv_age.setText(StringUtils2.nullToEmpty(item.getAge()));
        View tv_friend_tag = helper.getView(R.id.tv_friend_tag);
        // The friend tag shows only when isfollowed is exactly "1".
        tv_friend_tag.setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);

        View rl_user_signsound = helper.getView(R.id.rl_user_signsound);
        // The item is kept as the tag so onClick can tell which row was tapped.
        rl_user_signsound.setTag(item);
        rl_user_signsound.setOnClickListener(this);
        TextView tv_signsound = helper.getView(R.id.tv_signsound);
        ImageView iv_signsounding = helper.getView(R.id.iv_user_signsound_anim);
        ImageView iv_user_signsound = helper.getView(R.id.iv_user_signsound);
        bindSignsoundView(rl_user_signsound, tv_signsound, item);
        updatePlayAnimation(iv_signsounding, iv_user_signsound, item);
    }

    /**
     * Shows a looping frame animation in place of the static voice icon while the item is flagged
     * as playing; both views are set on every bind because rows are recycled.
     */
    private void updatePlayAnimation(ImageView iv_signsounding, ImageView iv_user_signsound,
                                     final CpUserListData data) {
        iv_signsounding.clearAnimation();


        if (data.isPlaying()) {
            iv_user_signsound.setVisibility(View.GONE);
            iv_signsounding.setVisibility(View.VISIBLE);

            AnimationDrawable mAnimationDrawable = (AnimationDrawable) ApplicationBase
                    .appContext.getResources().getDrawable(R.drawable.list_signsound_play);
            mAnimationDrawable.setOneShot(false);
            iv_signsounding.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();

        } else {
            iv_user_signsound.setVisibility(View.VISIBLE);
            iv_signsounding.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the voice area when the item has no voice file; otherwise shows it, with the duration
     * only when signsoundtime is not blank, e.g. "8" is shown as 8''.
     */
    private void bindSignsoundView(final View rl_user_signsound, final TextView tv_signsound,
                                   final CpUserListData data) {
        if (!TextUtils.isEmpty(data.getSignsound())) {
            rl_user_signsound.setVisibility(View.VISIBLE);
            rl_user_signsound.setTag(data);
            if (!com.obdario.control.util.StringUtils2.isBlankOrNull(data.getSignsoundtime())) {
                tv_signsound.setVisibility(View.VISIBLE);
                tv_signsound.setText(data.getSignsoundtime() + "''");
            } else {
                tv_signsound.setVisibility(View.GONE);
            }
        } else {
            rl_user_signsound.setVisibility(View.GONE);
        }
    }

    /**
     * Stops audio and turns the speaker off; used before each tap's playback and when playback
     * ends.
     */
    public void releasePlayer() {
        audioPlayer.stopPlaying();
        audioPlayer.setSpeakerOn(false);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * adapter, and the list updates run there rather than on player or downloader threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 25:// 播放结束
                    if (playingData != null) {
                        playingData.setPlaying(false);
                        notifyDataSetChanged();
                        releasePlayer();
                    }
                    break;
                case 26:// 开始播放
                    if (playingData != null) {
                        playingData.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                case 2023:// 音频下载完成
                    String audiofileName = (String) msg.obj;
                    // A download result is used only when its file name matches the current item's
                    // voice, so a late result for a row the user has left is dropped.
                    if (playingData != null && audiofileName != null
                            && TextUtils.equals(MediaManager.getFileName(audiofileName),
                            MediaManager.getFileName(playingData.getSignsound()))) {
                        // When the value is a local path, later taps take fetchSignsound's
                        // non-http branch and skip downloading.
                        playingData.setSignsound(audiofileName);
                        if (audiofileName != null && !TextUtils.isEmpty(audiofileName)) {
                            startPlayback(audiofileName);
                            playingData.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:// 音频下载失败
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the end-of-playback code so the reset runs on the handler's thread.
     */
    private void postStopMessage() {
        Message message = new Message();
        message.what = 25;
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Shows the tip only while the FirstPlay preference is false and then sets it, so the calls
     * from playSound and startPlayback show it at most once in total.
     */
    private void showFirstPlayTip(){
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", true);
        }
    }

    /**
     * Empty names are ignored. When the stored check_signsound value is "1" (default "0"), the
     * server is asked first; otherwise playback starts at once.
     */
    public void playSignsound(String audiofileName, String uid) {
        if (!TextUtils.isEmpty(audiofileName)) {
            if ("1".equals(PrefsStore.getString("check_signsound","0"))) {
                checkSignsound(uid);
            } else {
                playSound(audiofileName);
            }
        }
    }

    /**
     * Maps a voice name to a file in FileManager.audioDir named by MediaManager.getFileName. A
     * name not starting with http counts as local and is reported straight away as finished,
     * carrying the audioDir path. An http name is downloaded to that path, with FileDownloader
     * reporting to the same handler.
     */
    public void fetchSignsound(String audioFileName, Handler audioDownloadHandler) {
        String request_url = audioFileName;
        String fileName = MediaManager.getFileName(audioFileName);// 获取文件名
        String filePath = FileManager.audioDir + "/" + fileName;
        if (!audioFileName.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            audioDownloadHandler.sendMessage(msg);
        } else {
            FileDownloader downloader = new FileDownloader(audioFileName, audioDownloadHandler);
            downloader.setUrl(request_url);
            downloader.setFilePath(filePath);
            downloader.startDownload();
        }
    }

    /**
     * Routes audio to the speaker and plays the file; playerCallback then reports when it starts
     * and ends.
     */
    public void startPlayback(String recordFile) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.playFile(recordFile);
        showFirstPlayTip();
    }

    /**
     * Turns player events into handler messages: index 1 is reported as started, -1 or 2 as
     * stopped, and other values are ignored; timer and recording events do nothing.
     */
    VoiceEventListener playerCallback = new VoiceEventListener() {

        @Override
        public void TrackEventActivated(PlaybackThread mThread, int playlistindex) {
            switch (playlistindex) {
                case 1:
                    Message message = new Message();
                    message.what = 26;
                    messageHandler.sendMessage(message);
                    break;
                case -1:
                case 2:
                    postStopMessage();
                    break;
            }
        }

        @Override
        public void TrackTimerChange(PlaybackThread mThread, long sec, float percentage) {

        }

        @Override
        public void RecordEventActivated(RecordThread arg0, boolean arg1) {

        }

        @Override
        public void RecordTimerChange(RecordThread arg0, long arg1, float arg2) {

        }

    };

}
