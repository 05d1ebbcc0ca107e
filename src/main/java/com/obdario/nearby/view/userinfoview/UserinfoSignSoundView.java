/*
 * Shows a user's voice signature: a play button with an animated playing state, the clip length, a
 * praise count and a like icon, or a record entry when the profile is the current user's and has
 * no clip. setData renders the bean and may auto-play once, and autoPlay either plays at once or
 * first asks the server with request 8601, which onSuccess3 answers. Playback goes through
 * downloadOrPlay, which hands a local path to SignSoundHandler as message 2023 to start
 * VoiceMessageManager and the animation. The player listener posts message 25 to reset the icons
 * when the player reports state -1 or 2. release, called directly or on the EVENT_CODE_0008 event,
 * stops audio, drops queued messages and unregisters from EventBus.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil2;
import com.obdario.nearby.asynctask.PraisesoundsignAsyncTaskNew;
import com.obdario.nearby.asynctask.WeakCallbackAsyncTask;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventRegister
public class UserinfoSignSoundView extends FrameLayout implements AscTaskCallback, ResultListener2, View.OnClickListener, CustonRecordView.OnUploadListener {

    /**
     * Recorder created in initViews; its upload result arrives in onFinished, which also reads
     * recordLength from it.
     */
    CustonRecordView recordView;
    /**
     * Receives the user id, "1" and the new count after a praise succeeds in doAfterAscTask.
     */
    private FriendDataManager praiseStore = new FriendDataManager();
    private ImageView playLikeIcon;
    private RelativeLayout signSoundLayout;
    private ImageView signSoundIcon;

    private TextView secondsText;

    private ImageView recordIcon;

    /**
     * Set after the first setData that carries a clip, so auto-play runs once per view instance
     * and not on every refresh.
     */
    private boolean initialized;
    private UserinfoHeaderBean.SignSoundBean signSoundBean;
    private LinearLayout recordLayout;
    private LinearLayout signSoundContainer;
    private ImageView signAnimView;
    private RelativeLayout durationLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout extraLayout;
    private TextView zanNumText;

    /**
     * SignSoundHandler created in initViews and set to null by release. After that, playSignSound
     * passes null to downloadOrPlay, which drops message 2023, and the player listener stops
     * posting.
     */
    private Handler handler;
    private AnimationDrawable animation = null;
    // 音频播放器
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    /**
     * Set to true when playback is started or the player reports state 1, and to false in
     * stopPlayer.
     */
    boolean playing = false;

    /**
     * Once true, a late message 2023 only records the path and no longer starts playback, and
     * autoPlayOnShow returns early.
     */
    private boolean released = false;

    /**
     * Holds the view only weakly, so messages still queued after the host closes do not keep the
     * view alive. Each case checks that the view still exists before it is used.
     */
    static class SignSoundHandler extends Handler {
        WeakReference<UserinfoSignSoundView> activityRef;

        SignSoundHandler(UserinfoSignSoundView fragment) {
            this.activityRef = new WeakReference<UserinfoSignSoundView>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                UserinfoSignSoundView obdarioFragment = activityRef.get();
                switch (msg.what) {
                    // Posted by playerListener for states -1 and 2. stopAnimation also stops the
                    // player, and then the static play icon replaces the animated one.
                    case 25:
                        if (obdarioFragment == null) {
                            break;
                        } else {
                            obdarioFragment.stopAnimation();
                            obdarioFragment.signAnimView.setVisibility(View.GONE);
                            obdarioFragment.signSoundIcon.setVisibility(View.VISIBLE);
                            break;
                        }
                    // local audio file is ready to play
                    case 2023:
                        // The local path is stored back into the bean, so a later play passes a
                        // non-http value and downloadOrPlay skips the download. The path is saved
                        // even after release, but playback and the animation start only while the
                        // view is not released.
                        String localPath = (String) msg.obj;
                        if (!StringUtils2.isEmptyValue(localPath)) {
                            if (obdarioFragment == null) {
                                break;
                            } else {
                                if (obdarioFragment.signSoundBean != null) {
                                    obdarioFragment.signSoundBean.setSignsound(localPath);
                                }
                                if (obdarioFragment.released) {
                                    break;
                                } else {
                                    obdarioFragment.playUrl(localPath);
                                    obdarioFragment.startAnimation();
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }


    /**
     * Both the clip area and the record area are hidden first, so a null bean leaves both hidden
     * and keeps the previous bean. With a clip, a duration of "0" hides the seconds and fixes the
     * container at 60dp wide, and an empty duration changes neither. Any other duration is shown,
     * e.g. "12" as 12'', with a praise count such as "(3)" shown only when it is neither empty nor
     * "0". Only in that case does the duration area become clickable for praising.
     */
    public void setData(UserinfoHeaderBean.SignSoundBean signSoundBean) {
        this.recordLayout.setVisibility(View.GONE);
        this.signSoundContainer.setVisibility(View.GONE);
        if (signSoundBean != null) {
            this.signSoundBean = signSoundBean;
            if (!StringUtils2.isEmptyValue(signSoundBean.getSignsound())) {
                this.signSoundContainer.setVisibility(View.VISIBLE);
                if (!StringUtils2.isEmptyValue(signSoundBean.getSignsoundtime())) {
                    if (Integer.parseInt(signSoundBean.getSignsoundtime()) == 0) {
                        this.secondsText.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.signSoundContainer.getLayoutParams();
                        layoutParams.width = DensityUtils.dip2px(getContext(), 60.0f);
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        this.signSoundContainer.setLayoutParams(layoutParams);
                    } else {
                        this.durationLayout.setVisibility(View.VISIBLE);
                        this.secondsText.setText(signSoundBean.getSignsoundtime() + "''");
                        if (StringUtils2.isEmptyValue(signSoundBean.getSoundsignpraise()) || signSoundBean.getSoundsignpraise().equals("0")) {
                            this.zanNumText.setText("");
                            this.zanNumText.setVisibility(View.GONE);
                        } else {
                            this.zanNumText.setText("(" + signSoundBean.getSoundsignpraise() + ")");
                            this.zanNumText.setVisibility(View.VISIBLE);
                        }
                        this.durationLayout.setOnClickListener(this);
                    }
                }
                // Only the praised state is applied; any other value leaves an icon that was set
                // earlier, for example by onClick, unchanged.
                if ("1".equals(signSoundBean.getSoundsign_praised())) {
                    this.playLikeIcon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
                }
                // onFinished calls setData again after an upload, and the flag is set only when a
                // clip exists, so the first clip recorded on this view auto-plays.
                if (!this.initialized) {
                    autoPlayOnShow();
                    this.initialized = true;
                }
            } else if (CommonUtils.isCurrentUser(signSoundBean.getUserid())) {
                this.recordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Auto-play is on unless the playUserVoice preference is off, and it defaults to true.
     * disableAutoPlayAndStop and a server dialog in onSuccess3 turn it off; a tap on the play icon
     * turns it back on.
     */
    public void autoPlayOnShow() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("playUserVoice", true) || this.released) {
            return;
        }
        AnalyticsHelper.onEvent(AnalyticsHelper.grzyYyqmzd);
        autoPlay();
    }

    /**
     * Needs a bean with a clip and a network connection, otherwise nothing happens. When the
     * check_signsound preference is "1", playback waits for the server check in onSuccess3;
     * otherwise it starts at once.
     */
    public void autoPlay() {
        UserinfoHeaderBean.SignSoundBean signSoundBean = this.signSoundBean;
        if (signSoundBean != null && !StringUtils2.isEmptyValue(signSoundBean.getSignsound()) && NetState.checkNetConnection()) {
            String string = PrefsStore.getString("check_signsound", "0");
            if (StringUtils2.isNotEmptyValue(string) && string.equals("1")) {
                getServiceCheckSign();
            } else {
                playSignSound();
            }
        }
    }

    private void getServiceCheckSign() {
        UserinfoHeaderBean.SignSoundBean signSoundBean = this.signSoundBean;
        if (signSoundBean != null && !TextUtils.isEmpty(signSoundBean.getUserid())) {
            // Request code 8601 is the one onSuccess3 matches; this view is passed in as the
            // callback.
            new WeakCallbackAsyncTask(this, 8601).executeTask(new String[]{this.signSoundBean.getUserid()});
        }
    }

    /**
     * Skipped while call interception is on. The animated icon is shown at once, but the frame
     * animation starts only when message 2023 reaches the handler. The first-play hint appears
     * only while the FirstPlay preference is unset.
     */
    private void playSignSound() {
        if (CommonUtils.isCallInterceptOn()) {
            return;
        }
        if (this.signSoundBean != null && !TextUtils.isEmpty(this.signSoundBean.getSignsound())) {
            downloadOrPlay(this.signSoundBean.getSignsound(), this.handler);
            this.playing = true;
            this.signAnimView.setVisibility(View.VISIBLE);
            this.signSoundIcon.setVisibility(View.GONE);
            showFirstPlayHint();
        }
    }

    private void praiseSignSound() {
        if (this.signSoundBean != null && !TextUtils.isEmpty(this.signSoundBean.getUserid())) {
            // doAfterAscTask handles results that are a SignSoundPraiseBean.
            new PraisesoundsignAsyncTaskNew(this).executeTask(new String[]{this.signSoundBean.getUserid()});
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        // Only the 8601 check is handled here. errno 0 allows playback. Any other errno reads a
        // dialog object, and only when one parses does the code switch auto-play off and show it,
        // so a reply without a dialog simply skips playback.
        if (requestCode == 8601) {
            String result = (String) map.get("result");
            try {
                if (!StringUtils2.isEmptyValue(result)) {
                    JSONObject parseJsonObject = JsonUtils.parseJsonObject(result, false);
                    if (parseJsonObject != null) {
                        if (parseJsonObject.optInt("errno") == 0) {
                            playSignSound();
                            return;
                        }
                        DialogButton dialogButton = new Gson().fromJson(parseJsonObject.optString("dialog"), DialogButton.class);
                        if (dialogButton != null) {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                            new DialogHelper().handleButtonClick(getContext(), 0, "", dialogButton);
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // On failure, or when the bean is null, only a non-empty message is shown as a toast. On
        // success the bean is marked praised and the count goes up by one, e.g. "3" to "4", before
        // it is passed to praiseStore and shown as "(4)".
        if (baseBean instanceof PraisesoundsignAsyncTaskNew.SignSoundPraiseBean) {
            if (baseBean.getErrno() != 0 || this.signSoundBean == null) {
                if (!StringUtil.isNullOrEmpty(baseBean.getContent())) {
                    ToastUtil.show(baseBean.getContent());
                }
                return;
            }
            this.signSoundBean.setSoundsign_praised("1");
            this.signSoundBean.setSoundsignpraise((StringUtils2.parseInt(this.signSoundBean.getSoundsignpraise()) + 1) + "");
            this.praiseStore.updateUserAttribute(StringUtils2.nullToEmpty(this.signSoundBean.getUserid()), "1", this.signSoundBean.getSoundsignpraise());
            this.zanNumText.setText("(" + this.signSoundBean.getSoundsignpraise() + ")");
            this.zanNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_record:
            case R.id.ll_record:
                AnalyticsHelper.trackEventById(57);
                if (NetworkUtils.isNetworkAvailable()) {
                    openSignatureRecorder();
                    return;
                } else {
                    ToastUtil2.show("网络异常，请检查网络");
                    return;
                }
            case R.id.iv_signsound:
                AnalyticsHelper.trackEventById(25);
                // A manual tap turns auto-play back on before playing, undoing
                // disableAutoPlayAndStop.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", true);
                autoPlay();
                return;
            case R.id.iv_signsound_anim:
                disableAutoPlayAndStop();
                return;
            case R.id.rel_signsound_layout:
                // The liked icon is set before the request returns, and it stays even if
                // doAfterAscTask reports a failure.
                this.playLikeIcon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
                praiseSignSound();
                return;
            default:
                return;
        }
    }

    private void cancelRecording() {
        this.recordView.dismissDialog();
    }

    @Override
    public void onFinished(final JSONObject response) {
        // A null response, or one without errno (the default is -1), counts as a failed upload.
        if (response == null || response.optInt("errno", -1) != 0) {
            CommonUtils.showToast(getContext(), R.string.upload_failed);
            return;
        }
        String signsound = JsonUtils.getString(response, "signsound");
        JsonUtils.getString(response, "content");
        String signsoundStatus = JsonUtils.getString(response, "signsoundstatus");
        // The bean and the global user info take the new clip and status, and the length comes
        // from the recorder; setData then redraws the view from the updated bean.
        if (this.signSoundBean != null) {
            this.signSoundBean.setSignsound(signsound);
            this.signSoundBean.setSignsoundtime(String.valueOf(this.recordView.recordLength));
            this.signSoundBean.setSignsoundstatus(signsoundStatus);
            ApplicationBase.getUserInfo().setSignsoundstatus(signsoundStatus);
            setData(this.signSoundBean);
        }
    }

    /**
     * The background of signAnimView is cached on first use and has to be an AnimationDrawable for
     * this cast to hold.
     */
    private void startAnimation() {
        if (this.animation == null) {
            this.animation = (AnimationDrawable) this.signAnimView.getBackground();
        }
        this.animation.start();
    }

    /**
     * Also stops the audio, so message 25 ends both the animation and the player.
     */
    private void stopAnimation() {
        AnimationDrawable animationDrawable = this.animation;
        if (animationDrawable != null && animationDrawable.isRunning()) {
            this.animation.stop();
        }
        if (this.audioPlayer != null) {
            stopPlayer();
        }
    }

    private void resetPlayState() {
        stopAnimation();
        this.signAnimView.setVisibility(View.GONE);
        this.signSoundIcon.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        String key = keyedValue.getKey();
        switch (key.hashCode()) {
            case -1593872491:
                if (key.equals("EVENT_CODE_0008")) {
                    release();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public UserinfoSignSoundView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Registers this view as the click listener for the record and play controls, creates the
     * recorder, and creates the handler last; playSignSound and the player listener read the
     * handler set here.
     */
    private void initViews() {
        this.signSoundLayout = (RelativeLayout) findViewById(R.id.rel_signsound);
        this.signSoundContainer = (LinearLayout) findViewById(R.id.ll_signsound);
        this.recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        this.recordLayout.setOnClickListener(this);
        this.recordIcon = (ImageView) findViewById(R.id.iv_record);
        this.recordIcon.setOnClickListener(this);
        this.signAnimView = (ImageView) findViewById(R.id.iv_signsound_anim);
        this.signAnimView.setOnClickListener(this);
        this.signSoundIcon = (ImageView) findViewById(R.id.iv_signsound);
        this.signSoundIcon.setOnClickListener(this);
        this.playLikeIcon = (ImageView) findViewById(R.id.iv_signsound_icon);
        this.durationLayout = (RelativeLayout) findViewById(R.id.rel_signsound_layout);
        this.extraLayout = (RelativeLayout) findViewById(R.id.rel_signsound_layout1);
        this.likeLayout = (RelativeLayout) findViewById(R.id.rel_signsound_layout2);
        this.secondsText = (TextView) findViewById(R.id.tv_signsound_seconds);
        this.zanNumText = (TextView) findViewById(R.id.tv_signsound_zan_num);
        this.recordView = new CustonRecordView(getContext());
        this.recordView.setOnUploadListener(this);
        this.handler = new SignSoundHandler(this);
    }

    /**
     * Acts only when the view is hosted in UserInfoDetailActivity. A signature status of "1"
     * blocks recording and shows the configured notice if there is one; otherwise the recording
     * screen opens by route unless call interception is on.
     */
    private void openSignatureRecorder() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfo userInfo = ApplicationBase.getUserInfo();
            if (userInfo != null && "1".equals(userInfo.getSignsoundstatus())) {
                if (StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                    ToastUtil.showNotice(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                    return;
                }
                return;
            } else if (!CommonUtils.isCallInterceptOn()) {
                ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * In both cases the target path is FileManager.audioDir plus the file name taken from url. A
     * non-http url posts message 2023 with that path at once, or drops it when handler is null. An
     * http url goes to FileDownloader along with the same handler and path.
     */
    public void downloadOrPlay(String url, Handler handler) {
        String fileName = MediaManager.getFileName(url);
        String filePath = FileManager.audioDir + "/" + fileName;
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = filePath;
            if (handler != null) {
                handler.sendMessage(message);
                return;
            }
            return;
        }
        FileDownloader fileDownloader = new FileDownloader(url, handler);
        fileDownloader.setUrl(url);
        fileDownloader.setFilePath(filePath);
        fileDownloader.startDownload();
    }

    /**
     * Returns true only when the hint is shown on this call; FirstPlay then stays true, so later
     * calls return false.
     */
    public boolean showFirstPlayHint() {
        if (SharePreferenceHelp.getInstance(getContext()).getBooleanValue("FirstPlay")) {
            return false;
        }
        ToastUtil2.show("手机贴近耳朵，声音会自动内放");
        SharePreferenceHelp.getInstance(getContext()).setBooleanValue("FirstPlay", true);
        return true;
    }

    /**
     * Stops audio, clears every queued message and sets the handler to null, so pending 2023 or 25
     * messages never run. The released flag then blocks auto-play and late playback, and the view
     * leaves EventBus, matching the register call in the constructor.
     */
    public void release() {
        stopPlayer();
        if (this.handler != null) {
            Logger2.log("UserinfoSignSoundView", "UserinfoSignSoundView ondestroy mHandler release");
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.released = true;
        if (UserinfoSignSoundView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Ignores empty and http paths, which have to be downloaded first. The listener is attached on
     * every play because stopPlayer clears it, and a failure to start stops the player and is
     * logged.
     */
    public void playUrl(String path) {
        if (StringUtils2.isNotEmptyValue(path) && !path.startsWith("http")) {
            try {
                VoiceMessageManager voiceMessageManager = this.audioPlayer;
                voiceMessageManager.listener = this.playerListener;
                voiceMessageManager.playFile(path);
            } catch (Exception e) {
                stopPlayer();
                AppLogs.logException(e);
            }
        }
    }

    /**
     * States -1 and 2 post message 25 so the icon reset runs on the handler's thread, and state 1
     * marks the view as playing. Nothing is posted once the handler is null after release.
     */
    private VoiceMessageManager.VoiceEventListener playerListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread playbackThread, int i) {
            if (i == -1 || i == 2) {
                if (UserinfoSignSoundView.this.handler != null) {
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = i;
                    UserinfoSignSoundView.this.handler.sendMessage(message);
                }
            } else if (i == 1) {
                UserinfoSignSoundView.this.playing = true;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread playbackThread, long j, float f) {
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread recordThread, boolean z) {
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread recordThread, long j, float f) {
        }
    };

    /**
     * Marks the view as not playing and detaches the listener before stopping, so playUrl has to
     * attach it again for the next clip.
     */
    public void stopPlayer() {
        this.playing = false;
        VoiceMessageManager voiceMessageManager = this.audioPlayer;
        if (voiceMessageManager != null) {
            voiceMessageManager.listener = null;
            voiceMessageManager.stopPlaying();
        }
    }

    /**
     * Turns the playUserVoice preference off, so later autoPlayOnShow calls do nothing until the
     * play icon is tapped again. It then stops the audio and the animation and shows the static
     * icon.
     */
    public void disableAutoPlayAndStop() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
        stopPlayer();
        AnimationDrawable animationDrawable = this.animation;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        this.signAnimView.setVisibility(View.GONE);
        this.signSoundIcon.setVisibility(View.VISIBLE);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Registers with EventBus before inflating; the matching unregister call is in release.
        if (UserinfoSignSoundView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_signsound_view, this);
        initViews();
    }
}
