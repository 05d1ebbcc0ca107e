package com.obdario.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.SignsoundBean;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.live.entity.UserExt;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback,
        DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2,
        EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    /**
     * Static, so it holds the user of the chat opened last, across instances. Other code here
     * reads it as the current chat partner.
     */
    public static String chatUserId = "";
    private UserInfo userInfo = null;
    public boolean isChatActive = false;

    private RecyclerView messageList2;
    private AutoHeightLayout autoHeightLayout;
    private ChatReplyView replyView;
    private UserCacheExtEntity userCacheExtEntity;
    private ImageView imageView;
    private Observable<EventMsg> eventObservable;
    private ChatContract.Presenter chatPresenter;

    private double friendlyTotal = 0;

    String draftText = "";

    /**
     * 每页加载消息数量
     */
    private int pageSize = 15;

    private boolean isRefreshing = false;

    private long lastFlowerTime = 0;

    public MessageChatAdapter messageAdapter;

    private void sendChatBoxInvite(ChatBoxSendBean chatBoxSendBean) {

        MessageExt messageExt = new MessageExt();
        ChatBoxEntity sendBoxEntity = new ChatBoxEntity();
        sendBoxEntity.setBox_info(chatBoxSendBean.getData().getBox_info());
        sendBoxEntity.setCard_list(chatBoxSendBean.getData().getCard_list());
        sendBoxEntity.setDesc(chatBoxSendBean.getData().getDesc());
        sendBoxEntity.setTitle(chatBoxSendBean.getData().getTitle());
        messageExt.setChatBox(sendBoxEntity);
        // The extension carries the box data. The fixed text is what a client shows when it cannot
        // render the box.
        sendMessage("\u53d1\u9001\u4e86\u4e00\u4e2a\u8bdd\u5323\u5b50\u6e38\u620f\u9080\u8bf7\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u67e5\u770b",
                7, "", 0L, null, messageExt);
    }

    private ChatShowGuardianDialog guardianDialog;

    private boolean guardianInfoPending;
    private boolean guardianRequested;

    @Override
    public void showGuardianInfo(GuardianInfoResult guardianInfoResult) {
        // The pending flag is cleared even when the result is null, so a failed request does not
        // leave it set.
        guardianInfoPending = false;
        if (guardianInfoResult != null) {
            showGuardianDialog(guardianInfoResult.getData());
        }
    }

    @Override
    public void showInfoCardDetail(ChatInfoCardResultBean.InfoCardBean bean) {
        // Ignored unless the card belongs to the user currently shown in this chat.
        if (bean == null || StringUtils2.isBlank(bean.getUserId()) || userInfo == null || !bean.getUserId().equals(userInfo.getUserid())) {
            return;
        }
        List<ChatMessage> mData = messageAdapter.getData();
        if (mData == null) {
            return;
        }
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = mData.get(i);
            // Only the first type-11 message receives the card. Its extension is saved under the
            // chat user id and the scan stops.
            if (message != null && MessageTypeUtils.isType11Message(message)) {
                if (message.getUserExt() == null) {
                    message.setUserExt(new UserExt());
                }
                message.getUserExt().setInfoCardBean(bean);

                ChatModuleManager.getInstance().saveInfoCard(NewChatActivity.chatUserId, message.getUserExt());
                notifyAdapter(messageAdapter);
                break;
            }
        }

        // The sign sound is updated for every accepted card, whether or not a type-11 message was
        // found.
        this.updateSignsound(bean.getSignsound());
    }

    private void updateSignsound(SignsoundBean signsound) {
        String userId = userInfo != null ? userInfo.getUserid() : "";
        if (StringUtils2.isBlank(userId)) {
            userId = getCurrentUserId();
        }
        // The holder's current user is set before the blank check, so a blank id is stored there
        // too.
        UserCacheExtHolder.getInstance().setCurrentUserId(userId);
        if (StringUtils2.isBlank(userId)) {
            return;
        }
        UserCacheExtEntity userCacheExt = CacheManager.getInstance().getUserCacheExt(userId);
        if(userCacheExt == null) {
            userCacheExt = new UserCacheExtEntity();
        }
        //缓存操作
        if (signsound == null || StringUtils2.isBlank(signsound.getSignsound())) {
            userCacheExt.setSignsoundBean(null);
            CacheManager.getInstance().saveUserCacheExt(userId, userCacheExt);

            userCacheExt = UserCacheExtHolder.getInstance().getUserCacheExt();
            if(userCacheExt == null) {
                userCacheExt = new UserCacheExtEntity();
            }
            userCacheExt.setSignsoundBean(null);
            notifyAdapter(messageAdapter);
            return;
        }
        // Reuses the cached bean when present, so fields other than time and network path are
        // kept.
        SignsoundBean signsoundBean = userCacheExt.getSignsoundBean();
        if (signsoundBean == null) {
            signsoundBean = new SignsoundBean();
        }
        signsoundBean.setSignsoundtime(signsound.getSignsoundtime());
        signsoundBean.setSignsound_net(signsound.getSignsound());

        userCacheExt = UserCacheExtHolder.getInstance().getUserCacheExt();
        if(userCacheExt == null) {
            userCacheExt = new UserCacheExtEntity();
        }
        if (userCacheExt.getSignsoundBean() != null) {
            // Carries over the running flag from the bean already held in memory, so a refresh
            // from the server does not reset the playback state shown in the list.
            signsoundBean.setRunning(userCacheExt.getSignsoundBean().isRunning());
        }

        UserCacheExtHolder.getInstance().getUserCacheExt().setSignsoundBean(signsoundBean);
        //界面刷新
        notifyAdapter(messageAdapter);
    }

    @Override
    public void showInviteFamilyCard(InviteFamilyCardBean bean) {
        if (bean == null || bean.getCard_info() == null){
            return;
        }

        MessageExt messageExt = new MessageExt();
        messageExt.setType(16);
        String message = bean.getCard_info().getMessage();
        FamilyInvitedInfoEntity familyInvitedInfoEntity = bean.getCard_info();
        // The card text is read into message first and then blanked on the card. It travels once,
        // as the visible message body, and not again inside the attached extension.
        familyInvitedInfoEntity.setMessage("");
        messageExt.setFamilyInvite(familyInvitedInfoEntity);

        // Type 7 with an empty extra string, a zero length and no file; the card rides in
        // messageExt (type 16).
        sendMessage(message, 7, "", 0L, null, messageExt);
    }

    /**
     * 显示守护弹窗
     */
    private void showGuardianDialog(final GuardianInfoResult.DataBean data) {
        if (data == null) {
            return;
        }
        if (guardianDialog == null) {
            guardianDialog = new ChatShowGuardianDialog(this);
        }
        // An already visible dialog keeps its callback and data. A new result is dropped rather
        // than rebound.
        if (guardianDialog.isShowing()){
            return;
        }
        guardianDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int position, Object item) {
                if (!(item instanceof Integer)) {
                    return;
                }
                switch ((Integer) item) {
                    case 1:
                        // When the result carries its own dialog data, that dialog opens in
                        // CommonDialogActivity and the guardian dialog closes.
                        if (data.getDialog() != null)
                        {
                            Intent guardianIntent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                            guardianIntent.putExtra("comefrom", "new_chat");
                            guardianIntent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 7);
                            guardianIntent.putExtra("userid", NewChatActivity.chatUserId);
                            guardianIntent.putExtra("dialog", data.getDialog());
                            NewChatActivity.this.startActivity(guardianIntent);
                            guardianDialog.dismiss();
                        }
                        else if (!TextUtils.isEmpty(NewChatActivity.chatUserId) && !guardianRequested)
                        {
                            // The flag makes showWarning run at most once for this activity
                            // instance, however often option 1 is chosen while no dialog data is
                            // present.
                            guardianRequested = true;
                            chatPresenter.showWarning(NewChatActivity.chatUserId);
                        }
                        break;
                    case 2:
                        // Option 2 closes the dialog and resets input before the gift panel opens,
                        // so the panel is not stacked over the keyboard or another panel.
                        guardianDialog.dismiss();
                        resetInputState(true);
                        openGiftPanel();
                        break;
                }
            }

            @Override
            public void onSelected(int position) {

            }
        });
        guardianDialog.bindGuardianInfo(data);
    }

    private void handleUnreadMessages(ArrayList<RecentMessage> messages,boolean fromShow) {
        if (EmptyUtils.isNotEmpty(messages)) {
            for (int i = 0; i < messages.size(); i++) {
                RecentMessage messagelist = messages.get(i);
                // Only the first recent conversation that has unread messages and passes the
                // user-id check is opened. This screen finishes and a new instance starts for that
                // user, marked as coming from the unread path. The return skips the fromShow
                // branch.
                if (messagelist != null && messagelist.getNewNum() > 0 && CommonUtils.isAboveTenThousand(messagelist.getUserid())) {
                    finish();
                    Intent intent = new Intent(this, NewChatActivity.class);
                    intent.putExtra("userid", messagelist.getUserid());
                    intent.putExtra("KEY_IS_FROM_UNREAD", true);
                    launchActivity(intent);
                    return;
                }
            }
        }
        // When fromShow is set, this screen closes even if no unread conversation was found.
        if (fromShow) {
            finish();
        }
    }

    /**
     * 处理语音转文字指令
     */
    private void handleSoundTranslate(SoundTranslateCmdBean cmd) {
        // Both the message id and the content are needed. The content is either the translated
        // text or, on failure, the toast text.
        if (StringUtils2.isBlank(cmd.getMid()) || StringUtils2.isBlank(cmd.getMsg_content())) {
            return;
        }
        boolean needRefresh = false;
        List<ChatMessage> mData = messageAdapter.getData();
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = mData.get(i);
            // A null entry ends the scan with no refresh.
            if (message == null) {
                return;
            }
            // A voice message (comm type 2) matches when its body equals the command's mid and it
            // is still marked as translating.
            if (message.getCommType() == 2 && cmd.getMid().equals(message.getBody()) && message.isTranslate()) {
                // Status "1" stores the text. Status "0" clears it and shows the content as a
                // toast. Any other status leaves the message translating, and the scan still stops
                // at the match.
                if ("1".equals(cmd.getStatus())) {
                    message.setTranslate(false);
                    message.setSoundTranslateContent(cmd.getMsg_content());
                    needRefresh = true;
                } else if ("0".equals(cmd.getStatus())) {
                    message.setTranslate(false);
                    message.setSoundTranslateContent("");
                    ToastUtil.show(cmd.getMsg_content());
                    needRefresh = true;
                }
                break;
            }
        }

        if (needRefresh) {
            notifyAdapter(messageAdapter);
        }
    }

    public void locateMessage(long messageId, long appointTime, LinkedList<ChatMessage> messageList) {
        int locationIndex = -1;
        // Matches on the database id. If no message matches, locationIndex stays -1 and nothing
        // scrolls or highlights.
        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage chatMsg = messageList.get(i);
            if (chatMsg != null && chatMsg.getDbLongId() == messageId) {
                locationIndex = i;
                break;
            }
        }
        if (locationIndex >= 0) {
            lastJumpTime = System.currentTimeMillis();
            final int pos = locationIndex;
            // Scrolls once now and again 100 ms later with the same captured index. The delayed
            // call runs after the current layout pass, so the list still ends at pos if it was
            // laid out after the first scroll. lastJumpTime records when this jump started.
            messageList2.postDelayed(() -> scrollToPosition(pos), 100);

            scrollToPosition(locationIndex);
            // Only a positive appointTime triggers highlighting. Zero means no time was given.
            if (appointTime > 0) {
                highlightTime(appointTime);
            }
        }
    }

    private void resetScrollState() {
    }

    private void clearPendingState() {
    }

    private void handleGiftMessage(ChatMessage msg, Gift gift) {
    }

    private void onResumeRefresh() {
    }

    long lastJumpTime = 0L;
    private void onPauseSave() {
    }

    private void clearInputDraft() {
    }

    private void releaseAudioResources() {
    }

    @Override
    public void onExpressionSelected(int repeatCount, String expressName, String express_pic, boolean isdefault) {

    }

    @Override
    public void onGameInfoSelected(GameInfoEntity.GameInfo info) {

    }

    public void onKeyboardHidden() {
    }

    public void onKeyboardShown() {
    }

    public boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> maps) {

    }



    @Override
    public void onError3(int requestCode, Map<String, Object> maps) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> maps) {

    }



    @Override
    public void dobeforeAscTask() {

    }


    @Override
    public void exit() {

    }
}
