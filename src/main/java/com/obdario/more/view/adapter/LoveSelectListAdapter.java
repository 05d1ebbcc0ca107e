/*
 * Shows a list of users with name, avatar, gender, age, friend tag and a voice-signature button,
 * and plays one signature at a time through a shared player. A tap lands in onClick, which stops
 * the player and either toggles the current item off or calls playSignsound; that may first run
 * RelateSignSoundTask, whose result comes back in doAfterAscTask. startPlayback and
 * prepareSignsound then hand a local file path to the handler, either directly or through
 * FileDownloader, and the handler plays it. Player events return through playerListener as handler
 * messages, which update the playing flag that convert reads on each refresh.
 */
package com.obdario.more.view.adapter;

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
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

import d.k.a.VoiceMessageManager;

public class LoveSelectListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements View.OnClickListener,AscTaskCallback {
    /**
     * Shared by onClick, doAfterAscTask and the handler; this adapter sets a playing flag to true
     * only on this item, and onClick clears the old item's flag when another row is tapped.
     */
    private UserInfo currentItem = null;    // 当前播放声音签名的用户信息对象
    /**
     * One player serves every row, so starting a new signature always goes through stopPlayback
     * first; its listener is attached in the constructor.
     */
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 点停止按钮后状态复位
                case 25:
                    // Message 25 comes from sendStopMessage; besides clearing the flag it also
                    // calls stopPlayback, which switches the speaker off.
                    if (currentItem != null) {
                        currentItem.setPlaying(false);
                        notifyDataSetChanged();
                        stopPlayback();
                    }
                    break;
                // Message 26 is posted by the player listener for event type 1 and marks the
                // current item as playing so convert shows the animation.
                case 26:
                    if (currentItem != null) {
                        currentItem.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                // 2023 carries a local file path, either sent directly for local files or from the
                // downloader; the path replaces the item's signsound before playing. A file for
                // another item, still downloading from an earlier tap, is ignored.
                case 2023:
                    String signsound = (String) msg.obj;
                    if (currentItem != null && signsound != null
                            && TextUtils.equals(MediaManager.getFileName(signsound),
                            MediaManager.getFileName(currentItem.getSignsound()))) {
                        // From here on the item holds the local path, so later taps pass that path
                        // rather than the remote URL to prepareSignsound.
                        currentItem.setSignsound(signsound);
                        // 播放声音签名
                        if (!TextUtils.isEmpty(signsound)) {
                            playFile(signsound);
                            currentItem.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                // Message 2024 only shows a network error toast; no playing flag is changed.
                case 2024:
                    ToastUtil.show("网络异常，请检查网络");
                    break;
            }
        }
    };

    public LoveSelectListAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_love_select_user,data);
        // playerListener is a field initializer, and all field initializers run before this
        // constructor body, so it is already set here even though it is declared lower in the
        // class.
        audioPlayer.listener = playerListener;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only RelateSignSoundTask results are handled; errno 0 lets the current item's stored
        // signsound play, while any other value shows the bean's dialog if it has one and nothing
        // plays.
        if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean bean = (RelateSignSoundBean) baseBean;
            if (bean.getErrno() == 0) {
                startPlayback(currentItem.getSignsound());
            } else if (bean.getDialog() != null && mContext != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.handleButtonClick(mContext, 0, "", bean.getDialog());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row's button carries its UserInfo as a tag, set in convert and bindSignsoundInfo,
        // which is how the tapped item is found here.
        if (v.getId() == R.id.rl_user_signsound) {
            UserInfo newItem = (UserInfo) v.getTag();
            // 点击前台停止当前首语音的播放
            if (currentItem != null && currentItem != newItem) {
                currentItem.setPlaying(false);
            }
            currentItem = newItem;

            if (currentItem != null) {
                // The player is stopped on every tap, so tapping a playing row acts as a stop
                // toggle and tapping another row ends the old clip before the new one is prepared.
                stopPlayback();
                // 如果是播放状态
                if (currentItem.isPlaying()) {
                    currentItem.setPlaying(false);
                    notifyDataSetChanged();
                } else {
                    playSignsound(currentItem.getSignsound(), currentItem.getUserid());
                }
            }
        }
    }

    /**
     * Reached directly from playSignsound or after RelateSignSoundTask succeeds; it refreshes rows
     * first so a cleared flag shows, then asks prepareSignsound to deliver a local file to the
     * handler.
     */
    private void startPlayback(String signsound) {
        notifyDataSetChanged();
        // 准备音频文件后播放
        if (StringUtils2.isNotEmpty(signsound)) {
            prepareSignsound(signsound, handler);

        }
        // Once the FirstPlay flag is stored as true, later calls here and in playFile show
        // nothing.
        showFirstPlayHint();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserInfo item) {
        ImageView iv_userhead = helper.getView(com.zq.ms.R.id.iv_icon);
        ImageLoadHelper.getInstance().display(iv_userhead.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), iv_userhead, DensityUtils.dp2px(ApplicationBase.instance,5));
        TextView tv_name = helper.getView(R.id.tv_name);
        // A non-empty remark takes precedence over the nickname; a null nickname shows as an empty
        // name.
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            tv_name.setText(item.getRemark());
        } else {
            tv_name.setText(StringUtils2.nullToEmpty(item.getNickname()));
        }

        // 用户性别
        int sex_res = UserInfo.MAN.equals(item.getGender()) ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg;
        // Any gender other than UserInfo.MAN, including null, gets the female background and icon,
        // since equals is called on the constant.
        int sex_small_res = UserInfo.MAN.equals(item.getGender()) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon;
        helper.getView(com.zq.ms.R.id.ll_user_sex).setBackgroundResource(sex_res);
        helper.getView(com.zq.ms.R.id.sex_iv).setBackgroundResource(sex_small_res);
        TextView tv_user_age = helper.getView(com.zq.ms.R.id.tv_user_age);
        tv_user_age.setText(StringUtils2.nullToEmpty(item.getAge()));
        // 好友图标显示
        helper.getView(R.id.tv_friend_tag).setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        // The button is wired to this adapter's onClick; bindSignsoundInfo tags it again and hides
        // it when the item has no signsound.
        View layout_user_signsound = helper.getView(R.id.rl_user_signsound);
        layout_user_signsound.setTag(item);
        layout_user_signsound.setOnClickListener(this);
        TextView tv_user_signsound_time = helper.getView(R.id.tv_signsound);
        ImageView iv_user_signsound_anim = helper.getView(R.id.iv_user_signsound_anim);
        ImageView iv_user_signsound = helper.getView(R.id.iv_user_signsound);
        bindSignsoundInfo(layout_user_signsound, tv_user_signsound_time, item);
        updatePlayIcon(iv_user_signsound_anim, iv_user_signsound, item);
    }

    /**
     * Routed through the handler so the reset happens in case 25 of handleMessage, not on the
     * thread that raised the player event.
     */
    private void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    private void showFirstPlayHint() {
        // The hint shows while FirstPlay reads false, and the flag is set to true right after.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
        }
    }

    /**
     * 更新播放声音签名动画
     */
    private void updatePlayIcon(ImageView animIcon, ImageView staticIcon, UserInfo item) {
        animIcon.clearAnimation();
        // While playing, a fresh AnimationDrawable is fetched, set to loop with setOneShot(false)
        // and started; otherwise only the static icon shows.
        if (item.isPlaying()) {
            staticIcon.setVisibility(View.GONE);
            animIcon.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            anim.setOneShot(false);
            animIcon.setImageDrawable(anim);
            anim.start();
        } else {
            staticIcon.setVisibility(View.VISIBLE);
            animIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定声音签名
     */
    private void bindSignsoundInfo(View v, TextView tv, UserInfo item) {
        if (!TextUtils.isEmpty(item.getSignsound())) {
            v.setVisibility(View.VISIBLE);
            v.setTag(item);
            // 语音时长显示隐藏
            if (!com.obdario.control.util.StringUtils2.isBlankOrNull(item.getSignsoundtime())) {
                tv.setVisibility(View.VISIBLE);
                // The duration gets two apostrophes appended, so "12" displays as 12''.
                tv.setText(item.getSignsoundtime() + "''");
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the shared player and turns the speaker off; playFile turns it back on before each
     * play.
     */
    public void stopPlayback() {
        audioPlayer.stopPlaying();
        audioPlayer.setSpeakerOn(false);
    }

    /**
     * Does nothing for an empty URL; when the check_signsound preference is "1" (default "0"),
     * playback waits on RelateSignSoundTask, otherwise it starts at once.
     */
    public void playSignsound(String signsoundurl, String userid) {
        if (!TextUtils.isEmpty(signsoundurl)) {
            // 播放声音签名时先检查是否可播放
            if ("1".equals(PrefsStore.getString("check_signsound", "0"))) {
                fetchSignsoundUrl(userid);
            } else {
                startPlayback(signsoundurl);
            }
        }
    }

    private void fetchSignsoundUrl(String userid) {
        // The task reports back to this adapter through the dobeforeAscTask and doAfterAscTask
        // callbacks.
        new RelateSignSoundTask(this).execute(new String[]{userid});
    }

    public void prepareSignsound(String fileUrl, Handler handler) {
        String fileName =  MediaManager.getFileName(fileUrl);
        // Both branches use this path, so even a local signsound is looked up under
        // FileManager.audioDir by file name, not at its own path.
        String localPath = FileManager.audioDir + "/" + fileName;
        // 本地声音签名
        if (!fileUrl.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localPath;
            handler.sendMessage(msg);
        } else {
            // The downloader gets the same handler and writes to localPath; the file name check in
            // case 2023 then decides whether it still plays.
            FileDownloader downloader = new FileDownloader(fileUrl, handler);
            downloader.setUrl(fileUrl);
            downloader.setFilePath(localPath);
            downloader.startDownload();
        }
    }

    public void playFile(String localPath) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.playFile(localPath);
        showFirstPlayHint();
    }

    VoiceMessageManager.VoiceEventListener playerListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread thisRecord, boolean success) {
        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread thisPlaybackTrack, int type) {
            // Event types -1 and 2 reset the item through message 25, type 1 marks it playing
            // through message 26, and other types are ignored.
            if (type == -1 || type == 2) {
                sendStopMessage();
            } else if (type == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread thisRecord, long timeElapsed, float level_dB) {
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread thisPlaybackTrack, long timeElapsed, float level_dB) {
        }
    };
}
