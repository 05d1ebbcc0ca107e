package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.text.StringUtil;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.dialog.AddQuickMessageDialog;
import com.obdario.common.entity.MenuData;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.text.TextEncodeUtil;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.obdario.control.tools.DialogHelper;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener,
        AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener,
        KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener

{


   public static List<MatchQuickMessageBean> quickMessageList;
   public static String fixedMessage;
   public static String chatUserId = "";

    public ChatMessageDao messageDao;
    public MessageChatAdapter messageAdapter;
    private RecyclerView messageList2;
    public Fragment currentPanelFragment;
    public Map<String, String> extraParams;

    private int chatType2 = 0;
    private int firstVisiblePosition = 0;
    private int unreadCount2 = 0;
    private float scrollOffset = 0;
    private boolean emojiPanelOpen = false;
    private TextView bottomTipView;
    private EditText inputEditText;
    private UserInfo userInfo = null;
    private ImageView imageView;
    private AudioView audioView;

    private ChatShowGuardianDialog guardianDialog;//显示守护信息弹窗
    private boolean guardianInfoPending;//是否pending中
    private PowerManager powerManager;


    private ChatContract.Presenter chatPresenter;
    private AutoHeightLayout autoHeightLayout;
    private List<RedPacket> redPackets = new ArrayList<>();
    private int unreadCount3 = 0;
    private boolean guardianRequested;



    /**
     * An empty list leaves the earlier static quick messages and tip settings untouched. Because
     * these fields are static, they are shared by every instance of this activity.
     */
    @Override
    public void showQuickMessages(MatchQuickMsgListData data) {
        List<MatchQuickMessageBean> messageList2 = data.data;
        String fixedMsg = data.fixed_msg;
        List<String> manFixedMsgList = data.man_fixed_msg_list;
        List<String> womanFixedMsgList = data.woman_fixed_msg_list;
        if (EmptyUtils.isEmpty(messageList2)) {
            return;
        }

        quickMessageList = messageList2;
        fixedMessage = fixedMsg;

        MessageTipsManager.getInstance().setExcludedIds(womanFixedMsgList);
        MessageTipsManager.getInstance().setTargetIds(manFixedMsgList);
        MessageTipsManager.getInstance().setTipsStatus(data.same_gender_show);
        MessageTipsManager.getInstance().setTipsLevel(data.random_size);
        loadQuickMessages(messageList2);
    }

    @Override
    public void showLoveTree(LoveTreeResult data) {
        NavigationHelper.handleUrl(data.tree_page, this);
    }

    @Override
    public void showDialogButton(DialogButton item) {
        new DialogHelper().handleButtonClick(this, 5, "", item);
    }

    @Override
    public void showGame(GameEntity.Game data) {
        if (!isFinishing() && !isDestroyed()) {
            resetInputState(true);
            cancelReply();
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_020", ""));
        }
    }

    //显示打招呼信息
    @Override
    public void showAccostInfo(AccostInfo accostInfo) {
        showAccostTips(accostInfo);
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.chatPresenter = presenter;
    }

    /**
     * Each error type clears its own pending flag first, so a later request can be made. Error
     * code 619 on a guard request opens the charge popup and skips the generic error handling.
     */
    @Override
    public void showNetError(ApiError error) {
        if (error.getData() instanceof GuardianInfoResult) {
            guardianInfoPending = false;
        } else if (error.getData() instanceof WatchGuardUserResult) {
            guardianRequested = false;
            if (error.getCode() == 619) {

                CommonUtils.showChargePopup(this, "", true, null, false);
                return;
            } else if (guardianDialog != null && guardianDialog.isShowing()) {
                guardianDialog.dismiss();
            }
        } else if (error.getData() instanceof InviteFamilyCardBean) {
            InviteFamilyCardBean familyCardBean = (InviteFamilyCardBean) error.getData();
            // With a tag present, the generic handling still runs and then the tag is opened as a
            // URL, so the final handleErrorAction call is skipped to avoid running it twice.
            if (!TextUtils.isEmpty(familyCardBean.getTag())) {
                handleErrorAction(error);
                NavigationHelper.handleUrl(familyCardBean.getTag(), this);
                return;
            }
        }
        handleErrorAction(error);
    }


    /**
     * Order matters: the gift panel, the emoji search target and an open quick-message dialog each
     * suppress any layout change. The voice-input view gets its own padding, and only after that
     * is the AutoHeightLayout resized.
     */
    @Override
    public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
        if (GiftFragmentFactory.getInstance().isEnabled()) {
            return;
        }
        if (EmojiConfig.getInstance().isCurrentActivityTarget()) {
            return;
        }
        //如果显示加号弹窗，则不调整高度
        if (AddQuickMessageDialog.showing) {
            return;
        }
        //语音输入
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            int keyboardHeight2 = keyboardHeight;
            if (keyboardHeight2 > 0 && StatusBarUtils.hasNavigationBar(NewChatActivity.this)) {
                // The navigation bar height is cached in firstVisiblePosition on first use; zero
                // means it has not been measured yet. Example: a keyboard of 900 px with a 120 px
                // bar gives 780 px of usable height.
                if (firstVisiblePosition == 0) {
                    //获取当前底部导航栏的高度
                    firstVisiblePosition = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
                }
                keyboardHeight2 = keyboardHeight2 - firstVisiblePosition;
            }
            audioView.setBottomPadding(isOpen, keyboardHeight2);
            return;
        }
        // With unreadCount2 equal to 1, keyboard changes leave the layout alone.
        if (unreadCount2 == 1) {
            return;
        }
        LogUtil.d("NewChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + isOpen);
        int keyboardHeight3 = keyboardHeight;
        if (keyboardHeight3 > 0 && StatusBarUtils.hasNavigationBar(NewChatActivity.this)) {
            if (firstVisiblePosition == 0) {
                //获取当前底部导航栏的高度
                firstVisiblePosition = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
            }
            keyboardHeight3 = keyboardHeight3 - firstVisiblePosition;
            LogUtil.d("NewChatActivity", "onKeyboardChange 显示");

        } else {
            LogUtil.d("NewChatActivity", "onKeyboardChange 隐藏");
        }

        if (isOpen) {
            autoHeightLayout.onKeyboardOpen(keyboardHeight3);
        } else {
            autoHeightLayout.onKeyboardClose(keyboardHeight3);
        }


    }

    @Override
    public void onEventData(Object data) {
        if (data instanceof String) {
            inputEditText.setText((String) data);
        } else if (data instanceof ChatGifBean.ChatGifDataBean) {
            sendGifMessage((ChatGifBean.ChatGifDataBean) data);
        } else if (data instanceof ShanmengSearchBinder.ShanmengSearchBean) {
            // EmojiConfig is set before the activity starts so that onKeyboardChange ignores
            // keyboard events while the search screen is the target.
            Intent intent = new Intent(this, SearchEmoActivity.class);
            EmojiConfig.getInstance().setEnabled(true);
            EmojiConfig.getInstance().setTargetActivityName(SearchEmoActivity.class.getName());
            EmojiConfig.getInstance().setLabel(NewChatActivity.class.getName());
            startActivity(intent);
            AnalyticsTracker.getInstance().trackEvent("sl_emoji_tab", "搜索框");
        }
    }


    /**
     * A GIF is only sent when it has an origin URL. If play_on_chat is "0", no static preview
     * image is attached. The Shanmeng view is refreshed either way.
     */
    public void sendGifMessage(ChatGifBean.ChatGifDataBean chatGifDataBean) {
        if (chatGifDataBean.getOrigin() != null && !TextUtils.isEmpty(chatGifDataBean.getOrigin().getUrl())) {
            MessageExt userExt = new MessageExt();
            userExt.setWebp(chatGifDataBean.getOrigin().getUrl());
            userExt.setImage_type(1);
            userExt.setWebp_name(StringHelper.nullToEmpty(chatGifDataBean.getName()));
            if (!"0".equals(chatGifDataBean.getPlay_on_chat())) {
                userExt.setWebp_image(StringHelper.nullToEmpty(chatGifDataBean.getStatic_image()));
            }
            sendMessage("", 1, "", 0L, null, userExt);
            getInputEditText().setText("");
        }
        refreshShanmengView();
    }



    /**
     * 表情点击
     */
    @Override
    public void onEmojiDeleteClick(boolean isSelectedTab, RensaVioEmojiData data) {
        // When the tab is not selected, the emoji is inserted at the cursor. When it is selected,
        // the cursor moves to the end and one delete key is sent, so deletion always removes the
        // last character rather than the one at the cursor.
        if (!isSelectedTab) {
            if (bottomTipView.getVisibility() == View.VISIBLE) {
                showVoiceInput();
            }

            if (data == null) {
                return;
            }

            //普通表情
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringHelper.nullToEmpty(data.getFormatContent()));
        } else {
            if (inputEditText != null && inputEditText.getText() != null) {
                if (inputEditText.getText().length() > 0) {
                    inputEditText.setSelection(inputEditText.getText().length());
                    KeyboardUtils.sendDeleteKey(inputEditText);
                }
            }
        }
    }

    /**
     * Maps a chat red packet onto the live red packet model. The receiver is chatUserId, and the
     * profile fields fall back to "" when userInfo is not loaded. The packet id is used as both
     * packetsid and pkdtlid.
     */
    private LiveRedPacket toLiveRedPacket(RedPacket redPacket) {
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(chatUserId);
        liveRedPacket.setFromUserid(redPacket.getFromUserid());
        liveRedPacket.setStatus(redPacket.getStatus());
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setStatusDesc(redPacket.getStatusDesc());
        liveRedPacket.setMsgId(redPacket.getMsgId());
        liveRedPacket.setAvatar(userInfo == null ? "" : userInfo.getAvatar());
        liveRedPacket.setNickname(userInfo == null ? "" : StringUtil.nullToEmpty(userInfo.getNickname()));
        liveRedPacket.setContent(redPacket.getContent());
        liveRedPacket.setPacketsid(redPacket.getPacketsid());
        liveRedPacket.setGender(userInfo == null ? "" : userInfo.getGender());
        liveRedPacket.setAge(userInfo == null ? "" : userInfo.getAge());
        liveRedPacket.setPacketstype("0");
        liveRedPacket.setPacketstp("0");
        liveRedPacket.setFromtp("1");
        liveRedPacket.setFromtype("1");
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setNum(redPacket.getNum());
        liveRedPacket.setPkdtlid(redPacket.getPacketsid());
        return liveRedPacket;
    }

    //显示锦囊信息
    @Override
    public void showChatKit(ChatKitResult data, String differ) {
        KitsInfoEntity kits_info = data.getKits_info();
        if (kits_info == null) {
            return;
        }
        MessageExt userExt = new MessageExt();
        userExt.setType(4);
        if ("1".equals(kits_info.getType()) || "2".equals(data.getKits_info().getType())) {
            QuestionMessageEntity questionMessageEntity = kits_info.getQuestionMessageEntity();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errno", "0");
                jsonObject.put("data", new JSONObject(new GsonParser().toJson(questionMessageEntity)));
                jsonObject.put("content", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(jsonObject.toString(), 11, "", 0L, null, userExt);
        } else if ("3".equals(data.getKits_info().getType())) {
            sendMessage(TextEncodeUtil.encode((CharSequence) RensaVioEmojiManager.getInstance().parseEmoji(kits_info.getContent())), 7, "", 0L, null, null);
        } else if ("4".equals(data.getKits_info().getType())) {
            sendExpressionImage(kits_info.getImage_id(), kits_info.getContent(), kits_info.getImage_md5());
        } else if ("5".equals(data.getKits_info().getType())) {
            userExt.setType(12);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        } else if ("6".equals(data.getKits_info().getType())) {
            userExt.setType(14);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        } else if ("7".equals(data.getKits_info().getType())) {
            userExt.setType(15);
            userExt.setKits_content(new GsonParser().toJson(data.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0L, null, userExt);
        }
        // The close tip is shown locally with comm type 8 and stored in the database; it is not
        // sent to the peer.
        if (StringUtil.isNotEmpty(data.getTips_close_message())) {
            ChatMessage newMessage = createTextMessage(data.getTips_close_message());
            newMessage.setCommType(8);
            messageAdapter.getData().add(newMessage);
            notifyAdapter(messageAdapter);
            reloadAfterVisibility(false);
            messageDao.insertMessage(newMessage);
        }
        UserCacheExtEntity getUserCacheExt = getUserCacheExt();

        if (getUserCacheExt != null) {
            // The cached kit time is reset only when no differ is cached, differ is null, or the
            // two values match. A mismatched differ leaves the cache unchanged.
            if ((!StringUtil.isNotEmpty(getUserCacheExt.getDiffer())
                    || differ == null
                    || differ.equals(getUserCacheExt.getDiffer()))) {
                getUserCacheExt.setChatKitCtime(0L);
                CacheManager.getInstance().save(chatUserId, getUserCacheExt);
            } else {
                return;
            }
        }
    }

    //更新功能菜单
    @Override
    public void refreshFunctionMenu(List<MenuData> menuData) {
        if (currentPanelFragment != null && currentPanelFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentPanelFragment).reloadMenu(menuData);
        }
    }


    /**
     * Sends the compressed copy when one exists, otherwise the original file. The image is
     * re-encoded as a JPEG at quality 100 into the images directory, then sent 250 ms later. The
     * type codes 2, 11 and 188 currently take the same path; any other type writes the file but
     * sends nothing.
     */
    private void sendCompressedImage(int type, final LocalMedia media) throws Exception {
        String path = media.getCompressPath();
        if (StringUtil.isEmpty(path)) {
            path = media.getPath();
        }
        Uri originalUri2 = Uri.fromFile(new File(path));
        if (originalUri2 == null) {
            return;
        }
        // decodeFile returns null when the file cannot be decoded, and the getWidth call below
        // would then throw; callers must pass a readable image path.
        Bitmap originalBitmap = BitmapFactory.decodeFile(path);

        // 压缩后图片的保存路径
        final String path2 = FileManager.imagesDir + "/" + System.currentTimeMillis() + ".jpg";

        File dir = new File(FileManager.systemHeadPicDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fos = null;
        // Width and height are read before recycle(), because the recycled bitmap no longer holds
        // pixel data for the delayed send.
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();
        try {
            fos = new FileOutputStream(path2);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {

        } catch (Error e) {
            originalBitmap.recycle();
            throw e;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        originalBitmap.recycle();
        // The send is posted on the message list view, so it runs on the UI thread after a 250 ms
        // delay rather than inside the caller's flow.
        messageList2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    if (media.isCheckPrivate()) {
                        // The second argument is the length of the path string, not the file size
                        // in bytes.
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                } else if (type == 11) {
                    if (media.isCheckPrivate()) {
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                } else if (type == 188) {
                    if (media.isCheckPrivate()) {
                        sendSystemMessage(path2, path2.length());
                    } else {
                        sendImageMessage(path2, path2.length(), width, height);
                    }
                }
            }
        }, 250);
    }

    private void sendPosition(PositionInfo info) {
        MessageExt userExt = new MessageExt();
        userExt.setPositionInfo(info);
        sendMessage("[位置]", 7, "", 0L, null, userExt);
    }

    /**
     * The result is ignored unless all nested parts are present and, when a chat user is set, the
     * box targets that user. The placeholder message is removed from the database and the list
     * before the invite is sent.
     */
    @Override
    public void showSendResult(ChatBoxSendBean chatBoxSendBean, ChatMessage message) {
        if (chatBoxSendBean == null
                || chatBoxSendBean.getData() == null
                || chatBoxSendBean.getData().getBox_info() == null
                || chatBoxSendBean.getData().getCard_list() == null) {
            return;
        }
        if (StringUtil.isNotEmpty(chatUserId)
                && !chatUserId.equals(chatBoxSendBean.getData().getBox_info().getUserid_to())) {
            return;
        }

        if (message != null && messageDao != null) {
            messageDao.deleteMessage(message.getMsgID());
            messageAdapter.getData().remove(message);
        }
        sendChatBoxInvite(chatBoxSendBean);
    }

    /**
     * Only the first matching chat box message that has no cards yet is filled in, so a repeated
     * response cannot overwrite cards that are already shown.
     */
    @Override
    public void showChatBox(String msgId, ChatBoxEntity item) {
        if (EmptyUtils.isEmpty(item.getCard_list())) {
            return;
        }
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            //只给还没有卡片列表的消息赋值
            if (msgId.equals(chatMessage.getMsgID()) &&
                    MessageTypeUtils.isChatBoxMessage(chatMessage) &&
                    !EmptyUtils.isNotEmpty(chatMessage.getUserExt().getChatBox().getCard_list())) {
                chatMessage.getUserExt().getChatBox().setCard_list(item.getCard_list());
                chatMessage.getUserExt().getChatBox().setTitle(item.getTitle());
                chatMessage.getUserExt().getChatBox().setDesc(item.getDesc());
                removeGiftViews().updateMessage(chatMessage);
                notifyAdapter(messageAdapter);

                break;
            }
        }
    }

    /**
     * Updates the first message with a matching id and persists its ext. The signsound update runs
     * even when no message matches, so infoCardBean must not be null.
     */
    @Override
    public void showUserInfoCard(String msgId, ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            if (msgId.equals(chatMessage.getMsgID())) {
                chatMessage.getUserExt().setInfoCardBean(infoCardBean);
                ChatModuleManager.getInstance().saveInfoCard(chatUserId, chatMessage.getUserExt());
                notifyAdapter(messageAdapter);
                break;
            }
        }

        updateSignsound(infoCardBean.getSignsound());
    }

    /**
     * A box whose status is already "1" keeps that status. The adapter is refreshed on the first
     * matching id either way, and the stored message is rewritten only when isFinishBox is true.
     */
    private void updateBoxInfoStatus(String msgId, String status, boolean isFinishBox) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }
        List<ChatMessage> chatMessages = messageAdapter.getData();
        if (chatMessages == null) {
            return;
        }

        int size = chatMessages.size();
        ChatMessage chatMessage;
        for (int i = 0; i < size; ++i) {
            chatMessage = chatMessages.get(i);
            if (msgId.equals(chatMessage.getMsgID()) &&
                    MessageTypeUtils.isChatBoxMessage(chatMessage)) {

                ChatBoxSendBean.BoxInfoBean box_info = chatMessage.getUserExt().getChatBox().getBox_info();
                if (!"1".equals(box_info.getStatus())) {
                    box_info.setStatus(status);
                    if (isFinishBox) {
                        removeGiftViews().updateMessage(chatMessage);
                    }
                }
                notifyAdapter(messageAdapter);
                break;
            }
        }
    }



}
