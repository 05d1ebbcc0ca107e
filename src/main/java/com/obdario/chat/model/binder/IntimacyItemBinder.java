/*
 * Renders each row of an intimacy list for a multitype RecyclerView adapter and handles that row's
 * taps and long presses. Each row shows the avatar and frame, the remark or nickname, an intimacy
 * value, gender and age, optional badge icons and a voice-signature button. Voice playback runs in
 * a chain. A tap on the sound area calls playUserVoice, which may first ask the server through
 * RelateSignSoundTask; the reply comes back in doAfterAscTask. Then DownMusic posts a local path
 * to playHandler, which plays it through voicePlayer. The player's events come back through
 * voiceListener into the same handler, which sets the bean's playing flag and refreshes the
 * adapter. What a row tap does depends on which page opened the hosting FriendsActivity;
 * currentBean and context are shared across all rows.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.cache2.dao.UserDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import d.k.a.VoiceMessageManager;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One instance serves every row: it is the click, long-click and async-task callback for all of
 * them, and the row's bean reaches the handlers through the view's tag.
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyBean.IntimacyDataBean, IntimacyItemBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AscTaskCallback {

    /**
     * Stays null until the first ViewHolder is built, which copies its root's context here; the
     * null checks in onClick and doAfterAscTask cover that window.
     */
    private Context context;
    //语音播放
    private IntimacyBean.IntimacyDataBean currentBean = null;
    /**
     * A single player shared by all rows; its event listener is attached in the constructor.
     */
    private VoiceMessageManager voicePlayer = new VoiceMessageManager();
    /**
     * Private and never reassigned in this class, so onBindViewHolder always picks the first of
     * its two row backgrounds.
     */
    private boolean useNewSelector = true;
    /**
     * Read in onBindViewHolder to fill a missing UserInfo, and written in the car-detail branch of
     * onClick when the username differs.
     */
    private FriendDataManager userInfoCache = new FriendDataManager();

    /**
     * Field initializers, including voiceListener declared further down, all run before this body,
     * so the listener attached here is non-null.
     */
    public IntimacyItemBinder() {
        voicePlayer.listener = voiceListener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the binder, so
     * adapter refreshes requested from player or downloader callbacks run there. Codes used here
     * are 25 (stop), 26 (started), 2023 (local path ready) and 2024 (network-error toast).
     */
    private Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by sendStopPlayAudioMessage when the player reports event -1 or 2. The
                // flag is cleared and the list redrawn before the player is stopped.
                case 25:
                    if (currentBean != null) {
                        currentBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                        stopPlayAudio();
                    }
                    break;
                // The local file path is ready, either because the source was already local or
                // because the download finished. The bean's signsound is overwritten with the
                // local path, so a later click plays the file directly and skips the download.
                // A file for another row, still downloading from an earlier tap, is ignored.
                case 2023:
                    String path = (String) msg.obj;
                    if (currentBean != null && path != null
                            && TextUtils.equals(MediaManager.getFileName(path),
                            MediaManager.getFileName(currentBean.getSignsound()))) {
                        currentBean.setSignsound(path);
                        // The null check above does not catch an empty string, so this guard keeps
                        // an empty path from being played. Playing first, then setting the flag
                        // and refreshing, lets bindPlayingState start the animation for a sound
                        // that is already running.
                        if (!TextUtils.isEmpty(path)) {
                            playAudio(path);
                            currentBean.setPlaying(true);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                // Only a toast is shown; the tapped row's flag stays false, so it remains in its
                // idle state and can be tapped again.
                case 2024:
                    ToastUtil2.showToast("网络异常，请检查网络");
                    break;
                // Posted by voiceListener on player event 1. If the 2023 branch already set the
                // flag, setting it again changes nothing, apart from one more refresh.
                case 26:
                    if (currentBean != null) {
                        currentBean.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 下载或播放语音
     */
    private void downOrPlayVoice(String signsoundurl) {
        // The refresh comes first so that a row whose flag onClick just cleared is redrawn idle
        // before the new sound starts. An empty URL skips the download, but the one-time hint
        // check still runs.
        getAdapter().notifyDataSetChanged();
        // 播放录音
        if (StringUtil.isNotEmpty(signsoundurl)) {
            DownMusic(signsoundurl, playHandler);
        }
        checkSHowPlayToast();
    }

    /**
     * 向服务端校验语音签名
     * @param touserId
     */
    private void getServiceCheckSign(String touserId) {
        // The task reports to this binder, and the reply reaches doAfterAscTask as a
        // RelateSignSoundBean. Only the user id is sent; the sound to play is read from
        // currentBean when the reply arrives.
        RelateSignSoundTask cmd = new RelateSignSoundTask(this);
        cmd.executeTask(new String[]{touserId});
    }

    /**
     * 下载并播放语音
     * @param userSignSoundURL
     */
    public void DownMusic(String userSignSoundURL, final Handler handler) {
        // Callers pass a non-empty string. Both branches use the same target, audioDir plus the
        // file name, so a non-http input is never posted as-is: the local file under audioDir is
        // posted instead. Because "https" starts with "http", secure URLs also take the download
        // branch.
        String fileName = MediaManager.getFileName(userSignSoundURL);
        String path = FileManager.audioDir + "/" + fileName;
        if (!userSignSoundURL.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = path;
            handler.sendMessage(msg);
        } else {
            // The downloader is given the same handler, so its messages arrive in playHandler. The
            // file is written to the same path the local branch would post.
            FileDownloader downloader = new FileDownloader(userSignSoundURL, handler);
            downloader.setUrl(userSignSoundURL);
            downloader.setFilePath(path);
            downloader.startDownload();
        }
    }

    /**
     * Shows the hold-to-ear hint once per install, as far as the "FirstPlay" preference persists.
     * It returns true only on the call that shows the hint. playAudio calls it again after
     * downOrPlayVoice, but that second call finds the flag already set.
     */
    public boolean checkSHowPlayToast() {

        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil2.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // The result type decides the branch. On errno 0, a removal publishes a keyed event that
        // carries the removed user's id. A failed removal produces nothing here.
        if (result instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean bean = (AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) result;
            if (result.getErrno() == 0) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0196", bean.getUserid()));
            }
        } else if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean bean = (RelateSignSoundBean) result;
            if (bean.getErrno() == 0) {
                // The sound is read from currentBean at reply time, so if another row was tapped
                // while the check was running, that row's sound is the one fetched.
                downOrPlayVoice(currentBean.getSignsound());
            } else {
                // On a failed check, the server-supplied dialog is shown only if it exists and a
                // context has been captured; otherwise the tap ends silently.
                if (bean.getDialog() != null && context != null) {
                    new DialogHelper().handleButtonClick(context, 0, "", bean.getDialog());
                }
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View view) {
        // Row taps and sound-button taps share this listener. Within the row case, the first
        // matching branch wins, so the order of the FriendsActivity page checks matters.
        switch (view.getId()) {
            case R.id.rel_intimacy:
                // When the list was opened from the ring page, the tapped user and the activity's
                // ring info, oid and give oid are passed to SendRingActivity. The list activity is
                // not finished in this branch.
                if (context != null && context instanceof FriendsActivity && ((FriendsActivity) context).getFromPage().equals(MyRingActivity.class.getName())) {//从赠送八音来
                    if (context != null && MyRingActivity.class.getName().equals(((FriendsActivity) context).getFromPage())) {
                        final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                        Intent intent = new Intent(context, SendRingActivity.class);
                        intent.putExtra("ringBean", ((FriendsActivity) context).getRingInfo());
                        intent.putExtra("oid", ((FriendsActivity) context).getOid());
                        intent.putExtra("give_oid", ((FriendsActivity) context).getGiveOid());
                        intent.putExtra("username", dataBean.getNickname());
                        intent.putExtra("userId", dataBean.getUserid());
                        intent.putExtra("userImage", dataBean.getAvatar());
                        context.startActivity(intent);
                    }
                    return;
                } else if (context != null && context instanceof FriendsActivity && ChooseRechargeWayActivity.class.getName().equals(((FriendsActivity) context).getFromPage())) {
                    final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                    Intent chooseCallIntent = new Intent();
                    chooseCallIntent.putExtra("username", dataBean.getUsername());
                    ((FriendsActivity) context).setResult(1001, chooseCallIntent);
                    ((FriendsActivity) context).finish();
                    return;
                } else if (context != null && context instanceof FriendsActivity && ((FriendsActivity) context).isForwardMode()) {
                    final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                    if (!com.obdario.common.util.CommonUtils.isNormalUser(dataBean.getUserid())) {
                        return;
                    }
                    String nickname = StringUtils2.isNotEmpty(dataBean.getRemark()) ? dataBean.getRemark() :
                            dataBean.getNickname();
                    if (((FriendsActivity) context).showDialogAndHandle(nickname, dataBean.getUserid())) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("KEY_USERID", dataBean.getUserid());
                    intent.putExtra("KEY_NICKNAME", nickname);
                    intent.putExtra("KEY_AVATAR", dataBean.getAvatar());
                    ((FriendsActivity) context).setResult(-1, intent);
                    ((FriendsActivity) context).finish();
                    return;
                } else if (context != null && (context instanceof FriendsActivity) && "select_user_info".equals(((FriendsActivity) context).getFromPage())) {
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }
                    final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                    if (dataBean != null && UserConstants.CheckNumberIsMishu(dataBean.getUserid())) {
                        return;
                    }
                    if (dataBean == null) {
                        return;
                    }
                    Intent aitIntent = new Intent();
                    aitIntent.putExtra("userid", dataBean.getUserid());
                    aitIntent.putExtra("nickname", dataBean.getNickname());
                    aitIntent.putExtra("avatar", dataBean.getAvatar());
                    ((FriendsActivity) context).setResult(1001, aitIntent);
                    ((FriendsActivity) context).finish();
                    return;
                } else if (context != null && context instanceof FriendsActivity) {
                    final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                    FriendsActivity activity = (FriendsActivity) context;
                    if (activity.isCarDetailPage()) {
                        if (!com.obdario.common.util.CommonUtils.isNormalUser(dataBean.getUserid())) {
                            return;
                        }
                        // If no cached UserInfo is attached, one is built from the bean's id,
                        // nickname, remark and avatar so that startCarRecharge always gets an
                        // object.
                        UserInfo userInfo = dataBean.getUserInfo();
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                            userInfo.setUserid(dataBean.getUserid());
                            userInfo.setNickname(dataBean.getNickname());
                            userInfo.setRemark(dataBean.getRemark());
                            userInfo.setAvatar(dataBean.getAvatar());
                        }

                        String username = userInfo.getUsername();
                        // Example: a cached username "a" against the bean's "b", or a blank cached
                        // name, sets the bean's value and stores it in userInfoCache; matching
                        // names cause no write.
                        if (StringUtils2.isBlank(username) || !username.equals(dataBean.getUsername())) {
                            userInfo.setUsername(dataBean.getUsername());
                            userInfoCache.storeUserInfo(userInfo);
                        }

                        //更新用户备注
                        if (!StringUtils2.nullToEmpty(userInfo.getRemark()).equals(StringUtils2.nullToEmpty(dataBean.getRemark()))) {
                            userInfo.setRemark(dataBean.getRemark());
                            UserDao dao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                            if (dao != null) {
                                dao.replaceUserField(dataBean.getUserid(), dataBean.getRemark());
                            }
                        }
                        activity.startCarRecharge(userInfo);
                        return;
                    }
                }
                // Default action: open the tapped user's profile. When the host is
                // IntimacyListActivity with a recorder, the click is also logged as "1" against
                // the target id.
                final IntimacyBean.IntimacyDataBean itemBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                UserProfileNavigator.startUserInfo(view.getContext(), itemBean.getUserid(), "", StringUtils2.nullToEmpty(itemBean.getAvatar()));
                if (context != null && context instanceof IntimacyListActivity) {
                    IntimacyListActivity listActivity = (IntimacyListActivity) context;
                    if (listActivity.clickRecorder != null) {
                        listActivity.clickRecorder.setTargetUserId(StringUtil.nullToEmpty(itemBean.getUserid()));
                        listActivity.clickRecorder.record("1");
                    }
                }
                break;
            case R.id.rl_user_signsound:

                // The sound button works as a toggle. Tapping idle row A stops any sound and plays
                // A. Tapping A while it plays stops it and clears its flag. Tapping B while A
                // plays clears A's flag, stops A and plays B.
                final IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) view.getTag();
                if (this.currentBean != null && this.currentBean != dataBean) {
                    this.currentBean.setPlaying(false);
                }
                this.currentBean = dataBean;
                if (this.currentBean != null) {
                    //停止语音播放
                    stopPlayAudio();
                    if (!this.currentBean.isPlaying()) {
                        playUserVoice(this.currentBean.getSignsound(), this.currentBean.getUserid());
                    } else {
                        this.currentBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // For FriendsActivity opened from FamilyShareActivity or in chat mode, the press is
        // consumed (returning true) without showing a menu.
        if (context instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) context;
            String fromPage = activity.getFromPage();
            if (FamilyShareActivity.class.getName().equals(fromPage)) {
                return true;
            }
            //聊天模式
            if (activity.isChatMode()) {
                return true;
            }
        }
        final IntimacyBean.IntimacyDataBean intimacy = (IntimacyBean.IntimacyDataBean) view.getTag();
        final CustomObdarioListIconDialogs dialog = new CustomObdarioListIconDialogs(view.getContext());

        // Menu ids are 1 for removal and 2 for remark. The remark entry is added first and only
        // when CommonUtils.isRemarkEnabled("intimacy") allows it, so removal is either the only
        // item or the second.
        List<ListDialogBinder.ListDialogBean> data = new ArrayList<>();
        ListDialogBinder.ListDialogBean itemBean1 = new ListDialogBinder.ListDialogBean(1, "把TA移出亲密的人", R.drawable.message_remove_icon);
        ListDialogBinder.ListDialogBean itemBean3 = new ListDialogBinder.ListDialogBean(2, "设置备注名", R.drawable.message_name_icon);

        if (CommonUtils.isRemarkEnabled("intimacy")) {
            data.add(itemBean3);
        }
        data.add(itemBean1);
        dialog.setItems(data);
        dialog.setTitle(StringUtil.nullToEmpty(intimacy.getNickname()));
        dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean baseBinder) {
                switch (baseBinder.getMenuId()) {
                    case 1:
                        // The task reports back to this binder, whose AddIntimacyBlackBean branch
                        // publishes the removal event. A null user id is sent as an empty string.
                        new AddIntimacyBlackAsyncTaskNew(IntimacyItemBinder.this).executeTask(new String[]{StringUtil.nullToEmpty(intimacy.getUserid())});
                        break;
                    case 2:
                        //打开用户主页（设置备注名）
                        UserInfo userInfo = intimacy.getUserInfo();
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                            userInfo.setUserid(intimacy.getUserid());
                            userInfo.setNickname(intimacy.getNickname());
                            userInfo.setRemark(intimacy.getRemark());
                            userInfo.setIsfollowed(intimacy.getIsfollowed());
                        }
                        CommonUtils.openUserProfile(intimacy.getUserid(),
                                view.getContext(), userInfo, "intimacy");
                        break;
                }
            }
        });
        dialog.setIconUrl(intimacy.getAvatar());
        dialog.show();
        return true;
    }

    /**
     * 开启语音播放
     */
    public void playAudio(String path) {
        // The speaker is turned on before each play and turned off again in stopPlayAudio.
        voicePlayer.setSpeakerOn(true);
        voicePlayer.playFile(path);
        checkSHowPlayToast();
    }

    /**
     * 播放音频
     *
     * @param signSound 音频路径
     * @param userid    对方ID
     */
    public void playUserVoice(String signSound, String userid) {
        // An empty sound does nothing. The "check_signsound" preference defaults to "0", and only
        // the value "1" sends the tap through the server check; any other value plays directly.
        if (!TextUtils.isEmpty(signSound)) {
            String check_signsound = PrefsStore.getString("check_signsound", "0");
            if (StringUtil.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                getServiceCheckSign(userid);
            } else {
                downOrPlayVoice(signSound);
            }
        }
    }

    /**
     * 发送播放录音完成消息
     */
    public void sendStopPlayAudioMessage() {
        // May be called from player callbacks; the handler runs code 25 on its own looper. The
        // null check covers a call made before playHandler is initialized.
        Message msg = new Message();
        msg.what = 25;
        if (playHandler != null) {
            playHandler.sendMessage(msg);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopPlayAudio() {
        // Only the player is touched here; playing flags are left to the callers and to the
        // handler.
        voicePlayer.stopPlaying();
        voicePlayer.setSpeakerOn(false);
    }

    /**
     * 语音播放结果监听
     */
    VoiceMessageManager.VoiceEventListener voiceListener = new VoiceMessageManager.VoiceEventListener() {
        //事件触发
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread voicePlayer, int message) {
            switch (message) {
                case -1:
                case 2:
                    sendStopPlayAudioMessage();
                    break;

                case 1:
                    Message msg = new Message();
                    msg.what = 26;
                    playHandler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread voicePlayer,
                                     long currentTimeMills, float decibel) {
        }

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread voiceRecorder, boolean message) {

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread voiceRecorder, long durtionTime, float decibel) {

        }
    };

    /**
     * 绑定播放的某条语音的状态
     * @param holder holder
     * @param dataBean data
     */
    private void bindPlayingState(ViewHolder holder, IntimacyBean.IntimacyDataBean dataBean) {
        // The drawable is cast to AnimationDrawable, so the resource must be a frame animation. A
        // fresh looping animation is started on every bind of a playing row, while an idle row
        // shows the static icon instead.
        holder.signSoundAnimView.clearAnimation();
        if (dataBean.isPlaying()) {
            holder.signSoundView.setVisibility(View.GONE);
            holder.signSoundAnimView.setVisibility(View.VISIBLE);

            Drawable drawable = ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            AnimationDrawable frameAnim = (AnimationDrawable) drawable;
            frameAnim.setOneShot(false);
            holder.signSoundAnimView.setImageDrawable(frameAnim);
            frameAnim.start();
        } else {
            holder.signSoundView.setVisibility(View.VISIBLE);
            holder.signSoundAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定各种标识
     * @param holder holder
     * @param dataBean data
     */
    private void bindUserIcons(ViewHolder holder, IntimacyBean.IntimacyDataBean dataBean) {
        // This relies on resetViews having hidden every badge, so each branch only needs to decide
        // what to show. The tree, crystal, light, marriage and stone badges need a user accepted
        // by CommonUtils.isNormalUser; same-day, ring and guard do not.
        UserInfo userInfo = dataBean.getUserInfo();
        if (userInfo != null) {
            // The tree shows only when show_tree is "1". If no custom icon URL is given, the
            // bundled tree drawable is used.
            if (CommonUtils.isNormalUser(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getShow_tree()) && "1".equals(userInfo.getShow_tree())) {
                if (StringUtils2.isBlank(userInfo.getLove_tree_icon())) {
                    holder.showTreeIcon.setImageResource(R.drawable.news_list_tree_icon);
                } else {
                    ImageLoadHelper.getInstance()
                            .loadImage(holder.showTreeIcon.getContext(),
                                    (Object) userInfo.getLove_tree_icon(),
                                    (holder.showTreeIcon), 0);
                }
                holder.showTreeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.showTreeIcon.setVisibility(View.GONE);
            }

            if (CommonUtils.isNormalUser(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLove_crystal_icon())) {
                holder.crystalIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.crystalIcon.getContext(), (Object) userInfo.getLove_crystal_icon(), (holder.crystalIcon), 0);
            } else {
                holder.crystalIcon.setVisibility(View.GONE);
            }

            if (CommonUtils.isNormalUser(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLight_icon())) {
                holder.lightIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.lightIcon.getContext(), (Object) userInfo.getLight_icon(), (holder.lightIcon), 0);
            } else {
                holder.lightIcon.setVisibility(View.GONE);
            }

            if (CommonUtils.isNormalUser(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getMarriage_icon())) {
                holder.marriageIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.marriageIcon.getContext(), (Object) userInfo.getMarriage_icon(), (holder.marriageIcon), 0);
            } else {
                holder.marriageIcon.setVisibility(View.GONE);
            }

            if (CommonUtils.isNormalUser(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getStone_icon())) {
                holder.stoneIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.stoneIcon.getContext(), (Object) userInfo.getStone_icon(), (holder.stoneIcon), 0);
            } else {
                holder.stoneIcon.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(userInfo.getSame_day_icon())) {
                holder.sameDayIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.sameDayIcon.getContext(), (Object) userInfo.getSame_day_icon(), (holder.sameDayIcon), 0);
            } else {
                holder.sameDayIcon.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(userInfo.getRing_icon())) {
                holder.ringIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.ringIcon.getContext(), (Object) userInfo.getRing_icon(), (holder.ringIcon), 0);
            } else {
                holder.ringIcon.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(userInfo.getGuard_each_other_icon())) {
                holder.guardIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().loadImage(holder.guardIcon.getContext(), (Object) userInfo.getGuard_each_other_icon(), (holder.guardIcon), 0);
            } else {
                holder.guardIcon.setVisibility(View.GONE);
            }

            // The heart icon comes from UserInfo first, then from the bean, and is cleared unless
            // the bean's friendly_icon_show is "1".
            String heartIcon = "";
            if (StringUtils2.isNotEmpty(userInfo.getNewslist_heart_icon())) {
                heartIcon = userInfo.getNewslist_heart_icon();
            } else if (StringUtils2.isNotEmpty(dataBean.getNewslist_heart_icon())) {
                heartIcon = dataBean.getNewslist_heart_icon();
            }
            if ("1".equals(dataBean.getFriendly_icon_show())) {

            } else {
                heartIcon = "";
            }

            // CP维护
            if (StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
                ImageLoadHelper.getInstance().loadImage(holder.cpLevelIcon.getContext(), (Object) userInfo.getCp_list_icon(), (holder.cpLevelIcon), 0);
                holder.cpLevelIcon.setVisibility(View.VISIBLE);
                holder.intimacyIcon.setVisibility(View.GONE);
            } else {
                // Sizing example: a large heart is 20dp wide with a right margin of -1dp when
                // intimacyText is GONE, or 3dp when it is visible. A small heart is 12dp wide with
                // a 3dp margin. onBindViewHolder sets intimacyText before calling this method, so
                // the check sees the current row.
                if (StringUtils2.isNotEmpty(heartIcon) && com.obdario.common.util.CommonUtils.isIconUrl(heartIcon)) {
                    holder.accostGiftIcon.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.accostGiftIcon.getLayoutParams();
                    if (com.obdario.common.util.CommonUtils.isLargeIcon(heartIcon)) {
                        layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 20);
                        if (holder.intimacyText.getVisibility() == View.GONE) {
                            layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                        } else {
                            layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                        }
                    } else {
                        layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 12);
                        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                    }

                    ImageLoadHelper.getInstance().loadImage(holder.accostGiftIcon.getContext(), (Object) heartIcon, (holder.accostGiftIcon), 0);
                    holder.intimacyIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Without UserInfo, every badge stays hidden and only the bean's own heart icon is
            // considered, sized by the same rules as above.
            if ("1".equals(dataBean.getFriendly_icon_show()) && StringUtils2.isNotEmpty(dataBean.getNewslist_heart_icon()) && CommonUtils.isIconUrl(dataBean.getNewslist_heart_icon())) {
                holder.accostGiftIcon.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.accostGiftIcon.getLayoutParams();
                if (CommonUtils.isLargeIcon(dataBean.getNewslist_heart_icon())) {
                    layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 20);
                    if (holder.intimacyText.getVisibility() == View.GONE) {
                        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                    } else {
                        layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                    }
                } else {
                    layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 12);
                    layoutParams.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                }
                ImageLoadHelper.getInstance().loadImage(holder.accostGiftIcon.getContext(), (Object) dataBean.getNewslist_heart_icon(), (holder.accostGiftIcon), 0);
                holder.intimacyIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View root = inflater.inflate(R.layout.item_intimacy, parent, false);
            return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyBean.IntimacyDataBean dataBean) {

        // The avatar is loaded with corners rounded by 7dp.
        ImageLoadHelper.getInstance().loadRoundImage(ApplicationBase.instance, StringUtil.nullToEmpty(dataBean.getAvatar()),
                holder.avatarView.getAvatarView(), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 7.0F));

        // Listeners and the tag are set on every bind because holders are recycled; the tag is the
        // bean that onClick and onLongClick read.
        holder.intimacyLayout.setOnClickListener(this);
        holder.intimacyLayout.setOnLongClickListener(this);
        holder.intimacyLayout.setTag(dataBean);

        // Badges are reset before bindUserIcons so that a recycled holder does not keep the
        // previous row's icons.
        resetViews(holder);

        if (StringUtils2.isNotEmpty(dataBean.getRemark())) {
            holder.nameText.setText(dataBean.getRemark());
        } else {
            holder.nameText.setText(StringUtil.nullToEmpty(dataBean.getNickname()));
        }
        // intimacyText visibility must be set before bindUserIcons, which reads it to choose the
        // heart icon's margin.
        if (StringUtils2.isNotEmpty(dataBean.getFriendly())) {
            holder.intimacyText.setVisibility(View.VISIBLE);
            holder.intimacyText.setText(dataBean.getFriendly());
        } else {
            holder.intimacyText.setVisibility(View.GONE);
        }

        // The intimacy icon follows friendly_icon_show here, but bindUserIcons may hide it again
        // when a CP or heart icon is shown.
        int visibility = "1".equals(dataBean.getFriendly_icon_show()) ? View.VISIBLE : View.GONE;
        holder.intimacyIcon.setVisibility(visibility);

        // The cached UserInfo is stored on the bean, so later binds of the same bean skip the
        // lookup; a cache miss leaves it null and is retried next bind.
        if (dataBean.getUserInfo() == null) {
            UserInfo userInfo = userInfoCache.getUserInfo(dataBean.getUserid());
            if (userInfo != null) {
                dataBean.setUserInfo(userInfo);
            }
        }
        AvatarFrameManager.getInstance().showAvatarFrame(dataBean.getAvatar_frame_image(),dataBean.getAvatar_frame_image_anim(),holder.avatarView,"list_intimacy");
                /* 各种标识 */
        bindUserIcons(holder, dataBean);
        // Gender "1" selects the first drawable of each pair; any other value, including null,
        // selects the second.
        int sexDrawableId = "1".equals(dataBean.getGender()) ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg;
        int iconId = "1".equals(dataBean.getGender()) ? R.drawable.gender_male_icon : R.drawable.gender_female_icon;
        holder.sexLayout.setBackgroundResource(sexDrawableId);
        holder.sexIcon.setBackgroundResource(iconId);
        holder.ageText.setText(StringUtil.nullToEmpty(dataBean.getAge()));
        if ("1".equals(dataBean.getIsfollowed())) {
            holder.friendTagView.setVisibility(View.VISIBLE);
        } else {
            holder.friendTagView.setVisibility(View.GONE);
        }

        // bindPlayingState runs after bindSignSound and decides which of the static and animated
        // sound icons is visible.
        bindSignSound(holder, dataBean, context);
        bindPlayingState(holder, dataBean);
        if (useNewSelector) {
            holder.intimacyLayout.setBackgroundResource(R.drawable.more_item_selector3_new);
        } else {
            holder.intimacyLayout.setBackgroundResource(R.drawable.more_item_selector);
        }
    }

    private void resetViews(ViewHolder holder) {
        if (holder != null) {
            holder.sameDayIcon.setVisibility(View.GONE);
            holder.stoneIcon.setVisibility(View.GONE);
            holder.marriageIcon.setVisibility(View.GONE);
            holder.lightIcon.setVisibility(View.GONE);
            holder.crystalIcon.setVisibility(View.GONE);
            holder.showTreeIcon.setVisibility(View.GONE);
            holder.coupleFaceIcon.setVisibility(View.GONE);
            holder.ringIcon.setVisibility(View.GONE);
            holder.accostGiftIcon.setVisibility(View.GONE);
            holder.intimacyIcon.setVisibility(View.GONE);
            holder.guardIcon.setVisibility(View.GONE);
            holder.cpLevelIcon.setVisibility(View.GONE);
        }

    }

    /**
     * The tag set on the sound layout is what the rl_user_signsound case in onClick reads. A
     * duration of "8" is shown as 8 followed by two apostrophes. Rows without a sound hide the
     * whole button.
     */
    private void bindSignSound(ViewHolder holder, IntimacyBean.IntimacyDataBean dataBean, Context context) {

        /** 个性签名 */
        if (!TextUtils.isEmpty(dataBean.getSignsound())) {
            holder.signSoundLayout.setVisibility(View.VISIBLE);

            holder.signSoundLayout.setTag(dataBean);

            if (!com.obdario.control.util.StringUtils2.isEmpty(dataBean.getSignsoundtime())) {
                holder.signSoundTimeText.setVisibility(View.VISIBLE);
                holder.signSoundTimeText.setText(dataBean.getSignsoundtime() + "''");
            } else {
                holder.signSoundTimeText.setVisibility(View.GONE);
            }
        } else {
            holder.signSoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inner rather than static, so that construction can write the binder's context and register
     * the binder as the sound button's listener. That listener is set once per holder, while the
     * row listeners are set at each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView signSoundView;
        ImageView signSoundAnimView;

        LinearLayout sexLayout;
        ImageView sexIcon;
        TextView ageText;
        TextView signSoundTimeText;
        TextView friendTagView;
        RelativeLayout intimacyLayout;
        TextView intimacyText;
        TextView nameText;
        AvatarFrameLoadView avatarView;

        ImageView intimacyIcon;
        RelativeLayout signSoundLayout;
        ImageView sameDayIcon;
        ImageView stoneIcon;
        ImageView marriageIcon;
        ImageView lightIcon;
        ImageView crystalIcon;
        ImageView showTreeIcon;
        ImageView coupleFaceIcon;
        ImageView ringIcon;
        ImageView accostGiftIcon;
        ImageView guardIcon;
        ImageView cpLevelIcon;

        ViewHolder(View root) {
            super(root);
            // Each new holder overwrites the shared context with its own root's context.
            context = root.getContext();
            signSoundView = root.findViewById(R.id.iv_user_signsound);
            signSoundAnimView = root.findViewById(R.id.iv_user_signsound_anim);
            sexLayout = root.findViewById(com.zq.ms.R.id.ll_user_sex);
            sexIcon = root.findViewById(com.zq.ms.R.id.sex_iv);
            ageText = root.findViewById(com.zq.ms.R.id.tv_user_age);
            signSoundTimeText = root.findViewById(R.id.tv_signsound);
            friendTagView = root.findViewById(R.id.tv_friend_tag);
            intimacyLayout = root.findViewById(R.id.rel_intimacy);
            intimacyText = root.findViewById(com.zq.ms.R.id.tv_intimacy);
            nameText = root.findViewById(R.id.tv_name);
            avatarView = root.findViewById(com.zq.ms.R.id.iv_icon);
            intimacyIcon = root.findViewById(R.id.iv_intimacy);
            signSoundLayout = root.findViewById(R.id.rl_user_signsound);
            signSoundLayout.setOnClickListener(IntimacyItemBinder.this);
            sameDayIcon = root.findViewById(R.id.iv_same_day);
            stoneIcon = root.findViewById(R.id.iv_stone);
            marriageIcon = root.findViewById(R.id.iv_marriage);
            lightIcon = root.findViewById(R.id.iv_boom_light);
            crystalIcon = root.findViewById(R.id.iv_crystal_flower);
            showTreeIcon = root.findViewById(R.id.iv_show_tree);
            coupleFaceIcon = root.findViewById(R.id.iv_couple_face);
            ringIcon = root.findViewById(R.id.iv_ring);
            accostGiftIcon = root.findViewById(R.id.iv_accost_gift_img_server);
            guardIcon = root.findViewById(R.id.iv_guard_together);
            cpLevelIcon = root.findViewById(R.id.iv_cp_level);
        }
    }

    /**
     * Works only when the host is IntimacyListActivity with a title view: it decrements
     * intimacyCount and rewrites the title with the new count in parentheses, so a count of 5
     * becomes 4.
     */
    private void updateTitleCount() {
        if (context != null && context instanceof IntimacyListActivity) {
            IntimacyListActivity activity = ((IntimacyListActivity) context);
            if (activity.titleView != null) {
                activity.intimacyCount--;
                activity.titleView.setText("亲密的人(" + activity.intimacyCount + ")");
            }
        }
    }

}
