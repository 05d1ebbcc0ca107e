package com.obdario.chat.activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.NetworkUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.common.asynctask.ChatInfoTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ImageData;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener,
        ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener
        , AndroidFragmentApplication.Callbacks,
        ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {

    public static final int REQUEST_CODE_CHAT = 1888;

    /**
     * Shared static layout values read by the scroll helpers; they must be set before
     * scrollToMessage or scrollToRange run, or the scroll distances come out as 0.
     */
    public static int halfListHeight;   //列表高度的一半
    public static int bottomOffset;     //不显示时间的消息高度
    public static int dateItemHeight;   //显示时间的消息高度
    private float scrollOffset = 0;     //滚动的偏移

    /**
     * Static, so the open chat is visible to code outside this activity; it holds one value for
     * the whole process.
     */
    public static String currentChatId = "";  //当前的聊天 Id
    public static String chatUserId = "";  //当前的聊天与谁
    public MessageChatAdapter messageAdapter; //聊天数据适配器
    private UserCacheExtEntity userCacheExt;
    public Map<String, String> extraParams;
    private String cropOutputPath = null;
    private LinearLayoutManager layoutManager;

    private ChatContract.Presenter chatPresenter;

    private Observable<EventMsg> eventObservable;

    private EditText inputEditText;
    private ImageView imageView;

    private UnReadMsgView unReadMsgView;
    private int unreadCount3 = 0;

    private RecyclerView messageList2;
    private boolean isRefreshing = false;

    private UserInfo userInfo = null;
    private boolean guardianInfoPending;

    //============================通话弹窗=================================
    private int callType;//设置是通话还是视频

    private void showCallOptions(final CallButton callButton) {
        // Does nothing unless the activity is resumed, the peer's user info is loaded and both
        // call buttons exist, so the dialog never shows half built or over a paused screen.
        if (!resumed3) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (callButton == null || callButton.getVideo_button() == null || callButton.getVoice_button() == null) {
            return;
        }

        // Popup data from the server takes precedence and replaces the video and voice choice
        // entirely.
        if (callButton.getPopup_data() != null) {
            showDialogButton(callButton.getPopup_data());
        } else {

            ArrayList<TipsItem> items = new ArrayList<>();
            String videoTips = StringUtils2.isEmptyValue(callButton.getVideo_button().getDesc()) ? "视频通话" : callButton.getVideo_button().getDesc();
            String voiceTips = StringUtils2.isEmptyValue(callButton.getVoice_button().getDesc()) ? "语音通话" : callButton.getVoice_button().getDesc();
            // A button is listed only when is_show is exactly the string "1"; if neither is, the
            // dialog opens with no items.
            if ("1".equals(callButton.getVideo_button().getIs_show())) {
                // is_call == 1 时通话可用，否则显示锁定图标
                items.add(new TipsItem(1, videoTips, callButton.getVideo_button().getIs_call() == 1 ? R.drawable.chat_pop_icon_video : R.drawable.chat_pop_icon_lock, callButton.getVideo_button().getIs_call(), callButton.getVideo_button().getPrice_tips()));
            }
            if ("1".equals(callButton.getVoice_button().getIs_show())) {
                items.add(new TipsItem(2, voiceTips, callButton.getVoice_button().getIs_call() == 1 ? R.drawable.chat_pop_icon_voice : R.drawable.chat_pop_icon_lock, callButton.getVoice_button().getIs_call(), callButton.getVoice_button().getPrice_tips()));
            }

            final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
            dialog.setItems(items);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Dismissed before the call or the next dialog is opened, so two dialogs are
                    // never stacked.
                    dialog.dismiss();
                    TipsItem tipsItem = (TipsItem) adapterView.getItemAtPosition(i);
                    if (tipsItem != null) {
                        int type = tipsItem.getType();
                        switch (type) {
                            // Type 1 is video and type 2 is voice, matching the ids given to
                            // TipsItem above; a locked entry shows that button's own dialog in
                            // place of starting a call.
                            case 1:
                                if (callButton.getVideo_button().getIs_call() == 1) {
                                    startCall(1, "video");
                                } else {
                                    DialogButton button = callButton.getVideo_button().getButton();
                                    showDialogButton(button);
                                }
                                break;
                            case 2:
                                if (callButton.getVoice_button().getIs_call() == 1) {
                                    startCall(0, "call");
                                } else {
                                    DialogButton button = callButton.getVoice_button().getButton();
                                    showDialogButton(button);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
        }
    }

    private void requestChatInfo(int type, String extraParam, String callType) {
        // Saves the call type on the activity so the ChatInfoTask callback can tell which kind of
        // call was requested.
        this.callType = type;
        ChatInfoTask dialogButtonTask = new ChatInfoTask(callType, this);
        // Arguments go in this order: own user id, peer id, then the extra parameter.
        dialogButtonTask.execute(ApplicationBase.getUserInfo().getUserid(), chatUserId, extraParam);
    }

    /**
     * 滚动到指定消息
     */
    public void scrollToMessage(final LinearLayout messageLayout, final ChatMessage chatMessage) {
        //消息顶部距离列表顶部的高度
        final int messageTop = messageLayout.getTop();
        //消息中心距离列表顶部的高度
        int messageCenter = messageTop + (messageLayout.getBottom() - messageTop) / 2;
        //当前中间距离列表顶部的高度
        int center = halfListHeight;

        //消息中心不在列表中间时才滚动
        if (center != messageLayout.getBottom() - messageLayout.getHeight() / 2) {
            // The short delay lets the list finish its current layout pass before scrolling;
            // messageCenter and center are read now, so the distance is fixed at call time.
            messageList2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A positive distance moves the list up so the message centre lands on
                    // halfListHeight; with messageCenter = 900 and center = 600 the list scrolls
                    // 300 pixels over 300 ms.
                    messageList2.smoothScrollBy(messageCenter - center,300);
                }
            }, 30);
        }
    }

    /**
     * 滚动到指定范围
     * @param start 聊天消息起始位置
     * @param end 起始位置之后的消息条数
     */
    public void scrollToRange(final int start, final int end) {
        // Delayed by 100 ms so the adapter and layout can settle before heights are summed and the
        // scroll begins.
        messageList2.postDelayed(new Runnable() {
            @Override
            public void run() {
                int rangeHeight = 0;
                //遍历获取距离的总和
                for (int i = start; i <= start + end; i++) {
                    // Skips the height sum when start is past the adapter's data, so an empty list
                    // or a stale index scrolls by 0 instead of throwing.
                    if(start < messageAdapter.getData().size()){
                        ChatMessage message = messageAdapter.getData().get(start);
                        //首尾两项只计算一半高度
                        if(i == start || i == start + end){
                            rangeHeight += message.isShowDate() ? dateItemHeight / 2 : bottomOffset / 2;
                        } else {
                            rangeHeight += message.isShowDate() ? dateItemHeight : bottomOffset;
                        }
                    }
                }

                messageList2.smoothScrollBy(rangeHeight,300);
            }
        }, 100);
    }

    //图片显示宽高
    private void sendImageMessage(String msgtxt, long size, int imgwidth, int imgheight) {
        // Image size is attached only when both width and height are non-zero; otherwise ext stays
        // null and the message is sent without size data.
        MessageExt ext = null;
        if (imgwidth != 0 && imgheight != 0) {
            ImageData img_data = new ImageData();
            img_data.image_width = imgwidth;
            img_data.image_height = imgheight;
            ext = new MessageExt();
            ext.setImage_data(img_data);
        }
        // Message type 1 sends an image; sendSystemMessage uses type 9 through the same path.
        sendMessage("", 1, msgtxt, size, null, ext);
    }

    /**
     * 发送系统消息
     *
     * @param msg  消息内容
     * @param size 消息大小
     */
    private void sendSystemMessage(String msg, long size) {
        sendMessage("", 9, msg, size, null, null);
    }

    public void cropPhoto(Uri data, int resultCode) {
        int mImageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(data, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", mImageMaxSize);
            intent.putExtra("outputY", mImageMaxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            // JPEG quality 85 on a 0 to 100 scale, with the output bounded by the app's maximum
            // image size in both directions.
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropOutputPath must be set before this call, since new File(null) throws; that
            // exception, like a missing crop activity, is caught and only printed.
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String sendWebpMessage(String showMessage, final String webp_name, final String webp_url, final String webp_image, final String userId, String accost, String msgId) {
        // The message id is the sender's user id followed by the current time in milliseconds, for
        // example "1001" + 1700000000000; two sends in the same millisecond get the same id.
        String id = ApplicationBase.getUserInfo().getUserid()
                + System.currentTimeMillis();
        String nickName = "";
        String headUrl = "";
        nickName = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // With an empty showMessage nothing is stored or broadcast, yet the msgId is still
        // recorded and a fresh id is still returned.
        if (!StringUtils2.isEmptyValue(showMessage)) {
            ChatMessage msg = ChatMessageManager.createMessage(ApplicationBase.getUserInfo().getUserid(), userId, nickName, id, showMessage, 7, headUrl, 0L, 2, "send");
            if (StringUtil.isNotEmpty(msgId)) {
                msg.setMsgID(msgId);
            }

            // The webp fields are written only when both name and url are present; the preview
            // image is optional.
            if (StringUtil.isNotEmpty(webp_name) && StringUtil.isNotEmpty(webp_url)) {
                // Reuses the message's existing UserExt when present so fields already set on it
                // are kept; only the webp fields are overwritten.
                UserExt user_ext = msg.getUserExt();
                if (user_ext == null) {
                    user_ext = new UserExt();
                }
                user_ext.setWebp_name(webp_name);
                user_ext.setWebp_url(webp_url);
                if (StringUtil.isNotEmpty(webp_image)) {
                    user_ext.setWebp_image(webp_image);
                }
                user_ext.setImage_type(1);
                msg.setUserExt(user_ext);
            }

            //设置打招呼内容
            msg.setAccostText(accost);

            // Stored in the sender's own message table before the broadcast, so the conversation
            // list finds the message when it reacts.
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insertMessage(msg);
            /**发送到会话列表界面的标识广播*/
            BroadcastSender.sendChatMessageBroadcast(msg);
        }
        // Recording the msgId marks it as handled for recent chats even when no local message was
        // written.
        if (StringUtil.isNotEmpty(msgId)) {
            RecentChatManager.getInstance().checkAndRecordMsgId(msgId);
        }
        return id;
    }

    /**
     * 礼物赠送
     *
     * @param accost 打招呼内容
     * @param gift   礼物实体类
     */
    public void sendGift(String accost, Gift gift) {
        // Gift sending runs in a service; with no peer info nothing is sent and the caller gets no
        // feedback.
        if (userInfo != null) {
            Intent giveGiftIntent = new Intent(this, SendGiftIntentService.class);
            giveGiftIntent.putExtra("gift", gift);
            giveGiftIntent.putExtra("userId", userInfo.getUserid());
            giveGiftIntent.putExtra("mBlog_id", 0);
            giveGiftIntent.putExtra("accostText", accost);
            giveGiftIntent.putExtra("gift_number", "1");
            startService(giveGiftIntent);
        }
    }

    //功能面板点击
    @Override
    public void onFunctionItemClick(int position, FunctionEntity entity) {
        // The panel item is updated and the click logged before the network check, so clicks made
        // while offline are still counted.
        updateFunctionPanelItem(position, entity);
        Map<String, Object> map = new HashMap<>();
        map.put("common_key", entity.key);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.FUNCTION_PANEL_CLICK, map);
        AnalyticsTracker.getInstance().trackEvent("sl_all_jh",entity.titleName);
        String target = entity.tag;
        String userClickKey = entity.key;
        // Every branch checks the network first and stops with a toast when offline, before any
        // URL is built or request made.
        switch (userClickKey) {
            case "CP":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (userInfo != null) {
                        // Appends the peer's id with "&" when the target already has a query
                        // string and "?" when it does not; a null userInfo leaves the target
                        // unchanged.
                        if (target.contains("?")) {//有传参数据
                            target += "&userid=" + userInfo.getUserid();
                        } else {
                            target += "?userid=" + userInfo.getUserid();
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "karma_stone":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // The id is added only for the two three-stone routes and only when the target
                    // has no to_userid yet, so a value set by the server is kept.
                    if ((target.startsWith("obdario://tag_three_stone_home") || target.startsWith("obdario://three_stone_publish"))) {
                        if (!target.contains("to_userid=")) {
                            if (userInfo != null) {
                                if (target.contains("?")) {//有传参数据
                                    target += "&to_userid=" + userInfo.getUserid();
                                } else {
                                    target += "?to_userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }

                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "super_name":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // An existing give_userid in the target wins; the peer id is added only when
                    // it is absent.
                    if (!target.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&give_userid=" + userInfo.getUserid();
                            } else {
                                target += "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "avatar_frame":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (!target.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&give_userid=" + userInfo.getUserid();
                            } else {
                                target += "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "giving_car":
            case "giving_ring":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // Here the id and name are always appended when absent, as empty strings if
                    // userInfo is missing, so the target page always receives both keys.
                    if (!target.contains("to_userid")) {
                        String to_userid = "";
                        if (userInfo != null && !StringUtils2.isNullOrEmpty(userInfo.getUserid())) {
                            to_userid = userInfo.getUserid();
                        }
                        if (StringUtils2.nullToEmpty(target).contains("?")) {
                            target += "&to_userid=" + to_userid;
                        } else {
                            target += "?to_userid=" + to_userid;
                        }
                    }
                }

                if (StringUtil.isNotEmpty(target)) {
                    if (!target.contains("to_username")) {
                        String to_username = "";
                        if (userInfo != null && !StringUtils2.isNullOrEmpty(userInfo.getUsername())) {
                            to_username = userInfo.getUsername();
                        }
                        if (StringUtils2.nullToEmpty(target).contains("?")) {
                            target += "&to_username=" + to_username;
                        } else {
                            target += "?to_username=" + to_username;
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "summon":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    if (target.startsWith("obdario://summon_online") && !target.contains("userid=")) {
                        if (userInfo != null) {
                            if (target.contains("?")) {//有传参数据
                                target += "&userid=" + userInfo.getUserid();
                            } else {
                                target += "?userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "giving_nobility":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                // Noble purchase links receive username, type=2 and userid together; any other
                // target opens as given.
                if (StringUtils2.nullToEmpty(target).startsWith("obdario://noble_buy")) {
                    String username = "";
                    String userid = "";

                    if (userInfo != null) {
                        if (!StringUtils2.isNullOrEmpty(userInfo.getUsername())) {
                            username = userInfo.getUsername();
                        }
                        if (!StringUtils2.isNullOrEmpty(userInfo.getUserid())) {
                            userid = userInfo.getUserid();
                        }
                    }
                    if (StringUtils2.nullToEmpty(target).contains("?")) {
                        target += "&username=" + username + "&type=2&userid=" + userid;
                    } else {
                        target += "?username=" + username + "&type=2&userid=" + userid;
                    }

                }
                NavigationHelper.handleUrl(target, this);
                break;
            case "watch":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                // Ignores repeat taps while a guardian request is still pending, so only one
                // request is in flight.
                if (guardianInfoPending) {
                    return;
                }
                requestGuardianInfo();
                break;
            case "family_invite":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                String family_id = "";
                // Sends an empty family id when the current user has no family or a blank id.
                if (ApplicationBase.getUserInfo().getFamily() != null) {
                    if (!StringUtil.isBlank(ApplicationBase.getUserInfo().getFamily().getId())) {
                        family_id = ApplicationBase.getUserInfo().getFamily().getId();
                    }
                }
                chatPresenter.setLabel(family_id,chatUserId);
                break;
            case "chatterbox":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                handleChatBoxClick();
                break;
            case "love_tree":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                chatPresenter.joinFamily(chatUserId);
                break;
            case "position":
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                requestLocationPermission();
                break;
            default:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                if (StringUtil.isNotEmpty(target)) {
                    // The default branch adds userid only when the target asks for it with
                    // use_chatuid=1, has no userid yet and already carries a query string.
                    if (target.contains("use_chatuid=1") && !target.contains("userid=")) {
                        if (userInfo != null && target.contains("?")) {//有传参数据
                            target += "&userid=" + userInfo.getUserid();
                        }
                    }
                }
                NavigationHelper.handleUrl(target, this);
                break;
        }
    }

    @Override
    public void onExpressImageClick(int which, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // Face ids starting with "DE" stand for the delete key, which removes a face tag at the
        // cursor in place of inserting one.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            //删除
            FaceUtil.deleteFaceTag(inputEditText, true, null);
        } else {
            String tagString = FaceUtil.toFaceTag(expressionImageInfo.faceId);
            // In panel 1, built-in emoji are inserted as image spans so they render in the input
            // box; all others are inserted as plain tag text.
            if(which == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)){
                SpannableString spannable = SpannableUtils.getImageSpan(this, FaceUtil.getFaceResource(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), tagString);
                // Inserts at the selection start, so a selected range is left in place rather than
                // replaced.
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannable);
            }else {
                inputEditText.getText().insert(inputEditText.getSelectionStart(), tagString);
            }
        }
    }

}
