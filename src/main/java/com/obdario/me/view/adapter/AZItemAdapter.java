/*
 * Drives a RecyclerView list of friends, where each row shows avatar and frame, remark or
 * nickname, gender, age, signature text and a sign-sound button. Row taps are routed by the host
 * FriendsActivity's source page and mode, so a tap can return the user as a result, open a chat,
 * forward, send a ring or start a car recharge; if no mode matches, official-service accounts open
 * a profile or a chat. A long press offers remark and delete; confirming delete runs
 * CancelFocusTask, and doAfterAscTask removes the user from the list. Sign-sound playback runs
 * playSignSound, then an optional RelateSignSoundTask check, then onSignSoundReady and
 * loadSignSound; the file then arrives through playHandler code 2023 and is played, while player
 * events come back as codes 26 and 25 that toggle isPlaying and redraw. selectedUser is shared by
 * the delete flow and the playback flow.
 */
package com.obdario.me.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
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
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.AscTaskCallback;
import com.dorrerel.tools.SharePreferenceHelp;

import d.k.a.VoiceMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母排序，adapter
 */
public class AZItemAdapter extends AZBaseAdapter<String, AZItemAdapter.ViewHolder> implements AscTaskCallback {
    /**
     * Assigned in the ViewHolder constructor, so it stays null until the first holder is created;
     * doAfterAscTask checks it before showing a server dialog.
     */
    private Context                      context;
    /**
     * Holds the same object as context, cast to Activity; the click handlers test it against
     * FriendsActivity to pick a routing mode.
     */
    private Activity                     activity;
    private FriendListFragment           friendListFragment;
    private VoiceMessageManager          audioPlayer = new VoiceMessageManager();
    /**
     * Holds the user last chosen for deletion or last tapped for sign-sound playback. Both flows
     * write it, so whichever happened most recently decides which user the next task result or
     * player message acts on.
     */
    UserBaseInfo selectedUser                        = null;
    /**
     * Selects which of the two row background selectors onBindViewHolder applies.
     */
    private boolean                      alternateBackground = true;
    private FriendDataManager            followHelper;

    public AZItemAdapter(List<UserBaseInfo> userList) {
        super(userList);
        followHelper = new FriendDataManager();
        // Field initializers, including playbackListener, run before this constructor body, so the
        // listener assigned here is non-null.
        audioPlayer.listener = playbackListener;
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Receives results from both tasks this adapter starts. A RelateSignSoundBean comes from the
     * sign-sound check, and a DelfollowBean comes from the CancelFocusTask run after a delete is
     * confirmed.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if(baseBean instanceof RelateSignSoundBean){
            RelateSignSoundBean bean = (RelateSignSoundBean) baseBean;
            if (bean.getErrno() == 0) {
                // The check passed, so playback continues with selectedUser's stored sign sound.
                // playSignSound was called with that same value.
                onSignSoundReady(selectedUser.getSignsound());
            } else if (bean.getDialog() != null && context != null) {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.handleButtonClick(context, 0, "", bean.getDialog());
            }
        }else if(baseBean instanceof DelfollowBean){
            // On success, the follow state is set to "3" and the local record is updated with the
            // current time. The user is then removed from userList, the side bar letters are
            // rebuilt from the shorter list, and the list is redrawn.
            if (baseBean.getErrno()==0) {
                if(selectedUser!=null){
                    selectedUser.setIsfollowed("3");
                    FriendDataManager followHelper = new FriendDataManager();
                    followHelper.tryUpdateUserRecord(selectedUser.getUserid(), "3", CommonUtils.getNowDateTime());
                    userList.remove(selectedUser);
                    if(friendListFragment!=null) {
                        friendListFragment.updateSideBarLetters(userList);
                    }

                    notifyDataSetChanged();
                }
            }
            // The server's content text is shown as a toast on success and on failure alike.
            if (baseBean != null) {
                CommonUtils.showToastOnMainThread(baseBean.getContent());
            }
        }
    }


    /**
     * Gender "1" gives the male background and icon, "2" gives the female ones, and empty or "3"
     * clears both with resource 0. Any other value leaves the backgrounds from the row's previous
     * binding in place.
     */
    private void bindGender(@NonNull ViewHolder holder, @NonNull UserBaseInfo bean) {
        if (TextUtils.isEmpty(bean.getGender()) || bean.getGender().equals("3")) {
            holder.llUserSex.setBackgroundResource(0);
            holder.ivSex.setBackgroundResource(0);
        } else {
            if (bean.getGender().equals("1")) {
                // 给男设置背景和图标
                holder.llUserSex.setBackgroundResource(R.drawable.userinfo_man_bg);
                holder.ivSex.setBackgroundResource(R.drawable.gender_male_icon);
            } else if (bean.getGender().equals("2")) {
                holder.llUserSex.setBackgroundResource(R.drawable.userinfo_women_bg);
                holder.ivSex.setBackgroundResource(R.drawable.gender_female_icon);
            }
        }
    }

    private void runSignSoundTask(String targetUserId) {
        // The result comes back to doAfterAscTask as a RelateSignSoundBean.
        new RelateSignSoundTask(this).executeTask(new String[]{targetUserId});
    }

    public FriendListFragment getFriendListFragment() {
        return friendListFragment;
    }

    public void setFriendListFragment(FriendListFragment friendListFragment) {
        this.friendListFragment = friendListFragment;
    }

    // 停止播放当前签名语音
    public void stopPlayback() {
        // Player exceptions are reported instead of thrown, so the click handler and handler code
        // 25 can go on after a failed stop.
        try {
            audioPlayer.stopPlaying();
            audioPlayer.setSpeakerOn(false);
        } catch (Exception e) {
            BuglyHelper.reportHint("语音播放异常", "语音播放异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * No menu appears when the FriendsActivity came from the family share page or is in chat mode.
     * In those cases the press is still consumed by returning true.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // onBindViewHolder sets the row's UserBaseInfo as this view's tag.
            UserBaseInfo user = (UserBaseInfo) v.getTag();
            if (activity instanceof FriendsActivity) {
                FriendsActivity friendsActivity = (FriendsActivity) activity;
                if (friendsActivity != null){
                    if (FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())){
                        return true;
                    }
                    if (friendsActivity.isChatMode()){
                        return true;
                    }
                }
            }
            // User id "8000" never gets the menu. The delete item is always present, and the
            // remark item is added first only when the "friend" remark scene is allowed.
            if (user != null && !"8000".equals(user.getUserid())) {
                ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
                if (CommonUtils.isRemarkSceneAllowed("friend")) {
                    items.add(new ListDialogBinder.ListDialogBean(1, "设置备注名", R.drawable.message_name_icon));
                }
                items.add(new ListDialogBinder.ListDialogBean(0, "删除好友", R.drawable.message_delete_icon));

                final CustomObdarioListIconDialogs dialog = new CustomObdarioListIconDialogs(v.getContext());
                dialog.setTitle(user.getNickname());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setItems(items);
                // The user is stored on the dialog, and the item callback reads it back from
                // there.
                dialog.setFirstTag(user);
                dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean bean) {
                        UserBaseInfo user = (UserBaseInfo) dialog.getFirstTag();
                        // Menu id 0 (delete) remembers the user and asks for confirmation. Menu id
                        // 1 (remark) opens the user's profile with the "friend" scene.
                        switch (bean.getMenuId()) {
                            case 0:
                                // This must be set before the task runs, because doAfterAscTask
                                // removes selectedUser from the list when CancelFocusTask
                                // succeeds.
                                selectedUser = user;
                                showDeleteFriendDialog(v.getContext(), user, "删除好友后将自动取消关注", "确定");
                                break;
                            case 1:
                                CommonUtils.openUserProfile(user.getUserid(), v.getContext(), null, "friend");
                                break;
                        }

                    }
                });
                dialog.setIconUrl(user.getAvatar());
                dialog.show();
            }
            return true;
        }
    };

    /**
     * Both row views share this listener, and it dispatches on view id. For the row, the
     * FriendsActivity cases are checked in order and the first match returns. For the sign-sound
     * button, playback is toggled.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();
                    // Modes are checked in this order: recharge-way chooser, family share, chat
                    // mode, forward mode, ring sending, "select_user_info", car detail page.
                    if (activity instanceof FriendsActivity) {
                        FriendsActivity friendsActivity = (FriendsActivity) activity;
                        if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                            // If CommonUtils.isAboveTenThousand rejects the user id, the tap is
                            // ignored silently and no result is set.
                            if (!CommonUtils.isAboveTenThousand(userBaseInfo.getUserid())) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("username", userBaseInfo.getUsername());
                            // The chosen username is returned with result code 1001, and the
                            // picker closes.
                            friendsActivity.setResult(1001, intent);

                            friendsActivity.finish();
                            return;
                        }
                        // Opens NewChatActivity for this user, passing the activity's share body
                        // and the value from removeAddedGiftViews as "familyId". The picker then
                        // closes.
                        if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {

                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", userBaseInfo.getUserid());
                            intent.putExtra("shareBody", friendsActivity.getShareBody());
                            intent.putExtra("familyId", friendsActivity.removeAddedGiftViews());
                                context.startActivity(intent);
                                friendsActivity.finish();

                            return;
                        }
                        if (friendsActivity != null && friendsActivity.isChatMode()){
                            // In chat mode, the forward dialog is shown for this user with the
                            // activity's playNextGiftAnimation value.
                            MessageForwarder.showForwardDialog(friendsActivity, null, userBaseInfo, friendsActivity.playNextGiftAnimation());
                            return;
                        }
                        if (friendsActivity != null && friendsActivity.isForwardMode()) {
                            if (!CommonUtils.isAboveTenThousand(userBaseInfo.getUserid())) {
                                return;
                            }
                            // The display name is the remark if one is set, otherwise the
                            // nickname. A true return means the activity has handled the tap
                            // itself; otherwise id, name and avatar are returned with RESULT_OK.
                            if (friendsActivity.showDialogAndHandle(StringUtils2.isNotEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getRemark() : userBaseInfo.getNickname(), userBaseInfo.getUserid())) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("KEY_USERID", userBaseInfo.getUserid());
                            intent.putExtra("KEY_NICKNAME", StringUtils2.isNotEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getRemark() : userBaseInfo.getNickname());
                            intent.putExtra("KEY_AVATAR", userBaseInfo.getAvatar());
                            friendsActivity.setResult(Activity.RESULT_OK, intent);

                            friendsActivity.finish();
                            return;
                        }
                        // In ring mode, fast repeat taps and secretary accounts are ignored.
                        // SendRingActivity is opened with the activity's ring data and this user,
                        // and the list stays open.
                        if (friendsActivity != null && MyRingActivity.class.getName().equals(friendsActivity.getFromPage())) {
                            if (ActivityUtils.isFastClick())
                                return;
                            // 设置秘书不可操作
                            if (userBaseInfo != null && UserConstants.CheckNumberIsMishu(userBaseInfo.getUserid())) {
                                return;
                            }
                            if(userBaseInfo==null){
                                return;
                            }
                            Intent intent = new Intent(friendsActivity, SendRingActivity.class);
                            intent.putExtra("ringBean", friendsActivity.getRingInfo());
                            intent.putExtra("oid", friendsActivity.getOid());
                            intent.putExtra("give_oid", friendsActivity.getGiveOid());
                            intent.putExtra("username", userBaseInfo.getNickname());
                            intent.putExtra("userId", userBaseInfo.getUserid());
                            intent.putExtra("userImage", userBaseInfo.getAvatar());
                            friendsActivity.startActivity(intent);
                            return;
                        }
                        // The same fast-click and secretary guards apply here. The user id and
                        // nickname are returned with result code 1001.
                        if (friendsActivity != null && "select_user_info".equals(friendsActivity.getFromPage())) {
                            if (ActivityUtils.isFastClick())
                                return;

                            // 设置秘书不可操作
                            if (userBaseInfo != null && UserConstants.CheckNumberIsMishu(userBaseInfo.getUserid())) {
                                return;
                            }
                            if(userBaseInfo==null){
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("userid", userBaseInfo.getUserid());
                            intent.putExtra("nickname", userBaseInfo.getNickname());
                            friendsActivity.setResult(1001, intent);
                            intent.putExtra("avatar", userBaseInfo.getAvatar());
                            friendsActivity.finish();
                            return;
                        }
                        // On the car detail page, a user that passes the isAboveTenThousand check
                        // is handed to startCarRecharge.
                        if(context!=null && context instanceof FriendsActivity && friendsActivity.isCarDetailPage()){
                            if (!CommonUtils.isAboveTenThousand(userBaseInfo.getUserid())) {
                                return;
                            }
                            friendsActivity.startCarRecharge(userBaseInfo);
                            return;
                        }
                    }

                    // 官方服务相关
                    if (userBaseInfo != null) {
                        if (OfficialServiceHelper.canJumpByType(userBaseInfo.getUserid())) {
                            UserProfileNavigator.open(context, userBaseInfo.getUserid(), "", userBaseInfo.getAvatar());
                        } else if (OfficialServiceHelper.canFriendJumpByCode(userBaseInfo.getUserid())) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userid", userBaseInfo.getUserid());
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_user_signsound:
                    // If a different user was playing before, their flag is cleared so their row
                    // stops animating. Example: tapping A plays A; tapping A again finds
                    // A.isPlaying true and stops it; tapping B while A plays clears A's flag,
                    // stops the player and starts B.
                    UserBaseInfo lastClick = selectedUser;
                    UserBaseInfo currentClick = (UserBaseInfo) v.getTag();
                    if (lastClick != null) {
                        if (lastClick != currentClick) {
                            lastClick.setPlaying(false);
                        }
                    }

                    selectedUser = currentClick;

                    if (selectedUser != null) {
                        // The current track is stopped before either branch, so a new sign sound
                        // never starts on top of the previous one.
                        stopPlayback();
                        if (!selectedUser.isPlaying()) {
                            playSignSound(selectedUser.getSignsound(), selectedUser.getUserid());
                        } else {
                            selectedUser.setPlaying(false);
                            notifyDataSetChanged();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the adapter. Code 25 means finished or error, 26 means started, 2023 means a
     * local file is ready, and 2024 shows a network toast.
     */
    private Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:// 签名语音播放完毕或异常状态
                    // The playing flag is cleared, the list is redrawn so the animation stops, and
                    // the player is released.
                    if (null != selectedUser) {
                        selectedUser.setPlaying(false);
                        notifyDataSetChanged();
                        stopPlayback();
                    }
                    break;

                case 26:// 签名语音开始播放

                    if (null != selectedUser) {
                        selectedUser.setPlaying(true);
                        notifyDataSetChanged();
                    }

                    break;
                case 2023:// 下载音频完成 开始播放
                    // The user's sign sound is replaced with the local path, so later plays of
                    // this user skip the download. A file for another user, still downloading
                    // from an earlier tap, is ignored.
                    String videoLocalPath = (String) msg.obj;
                    // Example: a sign sound of ".../a.amr" and a path of audioDir + "/a.amr" share
                    // the file name "a.amr", so playback goes ahead.
                    if (selectedUser != null && videoLocalPath != null
                            && TextUtils.equals(MediaManager.getFileName(videoLocalPath),
                            MediaManager.getFileName(selectedUser.getSignsound()))) {
                        selectedUser.setSignsound(videoLocalPath);
                        if (!TextUtils.isEmpty(videoLocalPath)) {
                            playLocalSignSound(videoLocalPath);
                            selectedUser.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:// 网络异常
                    ToastUtil2.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Posts code 25 so the stop handling goes through playHandler and not the caller's thread. The
     * listener and outside callers both use this method.
     */
    public void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (playHandler != null) {
            playHandler.sendMessage(msg);
        }
    }

    /**
     * Converts player events into handler messages instead of touching views directly. Event 1
     * posts 26, events -1 and 2 post 25, and other events and the timer and record callbacks are
     * ignored.
     */
    VoiceMessageManager.VoiceEventListener playbackListener = new VoiceMessageManager.VoiceEventListener() {
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread track, int eventType) {
            switch (eventType) {
                case 1:
                    Message msg1 = new Message();
                    msg1.what = 26;
                    playHandler.sendMessage(msg1);
                    break;
                case -1:
                case 2:
                    sendStopMessage();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread track, long msPos, float percent) {
        }

        // 录制event监听
        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread record, boolean recording) {
        }

        // 录制timer变化
        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread record, long msPos, float percent) {
        }
    };

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_userinfo, parent, false));
    }

    /**
     * The shown name is the remark if one is set, otherwise the nickname, otherwise an empty
     * string.
     */
    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        UserBaseInfo userBaseInfo = userList.get(position);

        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.ivIconImage.getContext(), (Object) userBaseInfo.getAvatar(), holder.ivIconImage.getAvatarView(), 0);
        AvatarFrameManager.getInstance().showAvatarFrame(userBaseInfo.getAvatar_frame_image(), userBaseInfo.getAvatar_frame_image_anim(), holder.ivIconImage, "list_friend");

        // Both click listeners read the row's user from view tags.
        holder.itemLayout.setTag(userBaseInfo);
        if (!TextUtils.isEmpty(userBaseInfo.getRemark())) {
            holder.tvUserName.setText(userBaseInfo
                    .getRemark());
        } else {
            holder.tvUserName.setText(!TextUtils.isEmpty(userBaseInfo.getNickname()) ? userBaseInfo.getNickname() : "");
        }

        CommonUtils.setTextColorIfNonZero("#000000", holder.tvUserName, userBaseInfo.getNobility_level());
        bindGender(holder, userBaseInfo);

        updateSignSoundView(holder, userBaseInfo, context);

        holder.tvSigntext.setText(TextUtils.isEmpty(userBaseInfo.getSigntext()) ? "" : userBaseInfo.getSigntext());

        holder.tvUserAge.setText(!TextUtils.isEmpty(userBaseInfo.getAge()) ? userBaseInfo.getAge() : "");

        // Every notifyDataSetChanged from playHandler rebinds rows, so the animation follows each
        // user's isPlaying flag.
        updatePlayingAnimation(holder, userBaseInfo);

        if (alternateBackground) {
            holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector3_new);
            holder.llItem.setBackgroundResource(R.drawable.more_item_selector3_new);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector);
            holder.llItem.setBackgroundResource(R.drawable.more_item_selector);
        }
    }

    /**
     * Any running animation is cleared first. While playing, the static icon is hidden and a fresh
     * frame animation is loaded from resources, set to loop with setOneShot(false) and started;
     * otherwise only the static icon is shown.
     */
    private void updatePlayingAnimation(@NonNull ViewHolder holder, @NonNull UserBaseInfo bean) {
        holder.ivUserSignsoundAnim.clearAnimation();
        if (bean.isPlaying()) {
            holder.ivUserSignsound.setVisibility(View.GONE);
            holder.ivUserSignsoundAnim.setVisibility(View.VISIBLE);

            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources()
                    .getDrawable(R.drawable.list_signsound_play);
            animationDrawable.setOneShot(false);
            holder.ivUserSignsoundAnim.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            holder.ivUserSignsound.setVisibility(View.VISIBLE);
            holder.ivUserSignsoundAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Creating a holder also overwrites the adapter's context and activity with the inflated
     * view's context. If that context is not an Activity, the cast throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarFrameLoadView ivIconImage;
        TextView tvUserName;
        LinearLayout llUserSex;
        TextView tvUserAge;
        ImageView ivUserSignsound;
        ImageView ivSex;
        ImageView ivUserSignsoundAnim;
        LinearLayout itemLayout;
        LinearLayout llItem;
        TextView tvSigntext;
        ImageView ivUserNobleIco;
        TextView tvBottomLine;
        TextView tvSignsound;
        RelativeLayout rlUserSignsound;

        ViewHolder(View view) {
            super(view);
            AZItemAdapter.this.context = view.getContext();
            AZItemAdapter.this.activity = (Activity) context;
            ivIconImage = view.findViewById(R.id.iv_icon_image);
            tvUserName = (TextView) view.findViewById(R.id.user_name);
            llUserSex = view.findViewById(com.zq.ms.R.id.ll_user_sex);
            tvUserAge = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
            ivUserSignsound = (ImageView) view.findViewById(R.id.iv_user_signsound);
            ivSex = view.findViewById(com.zq.ms.R.id.sex_iv);
            ivUserSignsoundAnim = (ImageView) view.findViewById(R.id.iv_user_signsound_anim);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvSigntext = (TextView) view.findViewById(R.id.tv_signtext);
            ivUserNobleIco = (ImageView) view.findViewById(R.id.user_noble_ico);
            tvBottomLine = (TextView) view.findViewById(R.id.bottom_line);
            tvSignsound = (TextView) view.findViewById(R.id.tv_signsound);
            rlUserSignsound = (RelativeLayout) view.findViewById(R.id.rl_user_signsound);
            // Both clickable views use the shared itemClickListener, which dispatches on their
            // ids.
            rlUserSignsound.setOnClickListener(itemClickListener);
            itemLayout.setOnClickListener(itemClickListener);
            itemLayout.setOnLongClickListener(itemLongClickListener);
        }
    }
    /**
     * Shows the earpiece tip only while the "FirstPlay" preference is false, then sets it to true.
     * The method returns true only on that first call; later calls, including the second call
     * during one playback, return false.
     */
    public boolean showFirstPlayTipIfNeeded() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil2.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }

        return false;
    }
    public void playLocalSignSound(String audioPath) {
        // The speaker is switched on here and switched off again in stopPlayback.
        audioPlayer.setSpeakerOn(true);
        audioPlayer.playFile(audioPath);
        showFirstPlayTipIfNeeded();
    }
    /**
     * An empty sign sound does nothing. When the "check_signsound" preference is "1", the server
     * check runs and playback resumes in doAfterAscTask; any other value, including the default
     * "0", goes straight to loading.
     */
    public void playSignSound(String signsound, String userid) {
        if (!TextUtils.isEmpty(signsound)) {
            String checkSignSound = PrefsStore.getString("check_signsound", "0");
            if (StringUtil.isNotEmptyValue(checkSignSound) && checkSignSound.equals("1")) {
                runSignSoundTask(userid);
            } else {
                onSignSoundReady(signsound);
            }
        }
    }

    /**
     * The list is redrawn before loading starts. An empty URL skips loading but still reaches the
     * first-play tip.
     */
    private void onSignSoundReady(String signsoundUrl) {
        notifyDataSetChanged();
        if (StringUtil.isNotEmptyValue(signsoundUrl)) {
            loadSignSound(signsoundUrl, playHandler);
        }
        showFirstPlayTipIfNeeded();
    }

    // 非网络地址直接按本地路径播放，否则先下载到本地
    public void loadSignSound(String url, Handler handler) {
        // Both branches use audioDir plus the URL's file name. Example: a non-http "/x/a.amr" is
        // reported as audioDir + "/a.amr", not as its own path.
        String filename = MediaManager.getFileName(url);
        String localPath = FileManager.audioDir + "/" + filename;
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localPath;
            handler.sendMessage(msg);
        } else {
            // The handler goes to the downloader so it can report back. playHandler's 2023 case
            // reads a local path from msg.obj.
            FileDownloader downloader = new FileDownloader(url, handler);
            downloader.setUrl(url);
            downloader.setFilePath(localPath);
            downloader.startDownload();
        }
    }
    /**
     * The sign-sound button is shown only when a sign sound exists, and it is tagged with the user
     * for the click handler. A duration of "12" is shown as "12''"; a blank duration hides the
     * label.
     */
    private void updateSignSoundView(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo, Context context) {
        if (!TextUtils.isEmpty(userBaseInfo.getSignsound())) {
            holder.rlUserSignsound.setVisibility(View.VISIBLE);
            holder.rlUserSignsound.setTag(userBaseInfo);
            if (!com.obdario.control.util.StringUtils2.isBlankOrNull(userBaseInfo.getSignsoundtime())) {
                holder.tvSignsound.setVisibility(View.VISIBLE);
                holder.tvSignsound.setText(userBaseInfo.getSignsoundtime() + "''");
            } else {
                holder.tvSignsound.setVisibility(View.GONE);
            }
        } else {
            holder.rlUserSignsound.setVisibility(View.GONE);
        }
    }
    //显示单条删除提示
    private void showDeleteFriendDialog(Context context, final UserBaseInfo user, String text, String okText) {
        // Confirming runs CancelFocusTask for the user, and doAfterAscTask removes selectedUser on
        // success. The dialog is shown only when the context is a FriendsActivity or a
        // RecentChatActivityNew.
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("确认删除好友？");
        dialog.setSwitchText(text);
        dialog.setCancelText("取消");
        dialog.setOkText(okText);
        dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String checked) {
                CancelFocusTask task = new CancelFocusTask(AZItemAdapter.this);
                task.executeTask(new String[]{user.getUserid()});
            }

            @Override
            public void cancel() {
            }
        });
        if (context instanceof FriendsActivity) {
            dialog.show(((FriendsActivity)context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } else if (context instanceof RecentChatActivityNew) {
            dialog.show(((RecentChatActivityNew)context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        }
    }
}
