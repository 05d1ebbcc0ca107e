package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.message.ReplyMessageCache;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatWebpAnimView;
import com.obdario.chat.view.EnteringItemView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.SoundManager;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.dorrerel.interfaces.DorrerelInterface;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 */
@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
        implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressImageListener, BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback, EmojiFragment.OnEmojiPanelActionListener {
    public static String chatUserId = "";
    public static String currentChatId = "";

    public static boolean isChatActive;

    UserProfileSyncTask nearbyTask;

    /**权限管理*/
    private RxPermissions rxPermissions;

    /**聊天列表*/
    private RecyclerView messageList;

    public ChatItemPresenter messageAdapter2;

    private TextView bottomTipView;

    private ChatContract.Presenter chatPresenter;

    /**聊天输入框*/
    private EditText inputEditText;

    private ChatWebpAnimView webpAnimView;

    private ImageView imageView;

    private ChatTitleView chatTitleView;

    /**引用回复view*/
    private ChatReplyView replyView;

    private View bottomContainerView;

    private AutoHeightLayout autoHeightLayout;

    /**录音功能view*/
    private AudioView audioView;

    private Fragment currentPanelFragment;

    public ChatRoomBannerView bannerView;

    private AbsListView.LayoutParams bottomPanelParams;

    private EnteringItemView enteringItemView;

    private boolean isLoadingNew;

    private String createTime;

    private String photoPath = null; // 拍照后图片路径

    private String cropOutputPath = null; // 裁剪图片保存路径

    private org.xutils.common.Callback.Cancelable requestCallback = null;

    private boolean isCameraReturned = false;

    private int replyType;
    private float scrollOffset = 0;

    private Observable<EventMsg> eventObservable;

    private int unreadCount = 0;

    private List<RedPacket> redPackets = new ArrayList<>();
    private int unreadCount3 = 0;

    private RetractHelper retractHelper = new RetractHelper(false);
    public RecentMessage recentMessage;

    private boolean autoLoadEnabled = true;

    private FaceGifHelper faceGifHelper;

    private PowerManager powerManager;

    private boolean isInitialized = false;

    String draftText = "";

    private int lastMessageIndex = -1;

    private long searchLongId = -1;
    private boolean isFromSearch = false; // 是否是从搜索跳转而来

    private int pageSize = 15;

    private boolean keyboardVisible = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is dropped here before any branch runs, so none of the request
        // codes below ever sees RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED)
            return;
        // Any exception thrown in this block returns from the method, so the request codes handled
        // after it (5, 7, 9911, 8, 9) are skipped for that call.
        try {
            // Codes 1 and 4 both crop the photo at photoPath and carry the choice forward: 1
            // becomes crop request 3 and 4 becomes crop request 6. photoPath must already be set,
            // or new File(photoPath) throws and the catch below returns quietly.
            if (requestCode == 1) {
                File file = new File(photoPath);
                cropPhoto(Uri.fromFile(file), 3);
            } else if (requestCode == 4) {
                File file = new File(photoPath);
                cropPhoto(Uri.fromFile(file), 6);
            } else if (requestCode == 3 || requestCode == 6) {
                if (data != null) {
                    File fileCropOutput = new File(cropOutputPath);
                    // Uri.fromFile returns a Uri for any File, so this check does not stop the
                    // flow when the crop output is missing. A missing file shows up later, when
                    // decodeFile returns null.
                    if (Uri.fromFile(fileCropOutput) == null) {
                        return;
                    }
                    // If decodeFile returns null, the getWidth call below throws, and the outer
                    // catch ends the method without sending anything.
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(cropOutputPath);
                    // The name comes from the current time in milliseconds, for example imageDir +
                    // "/1700000000000.jpg". Two crops finishing in the same millisecond would
                    // write to the same file.
                    String cam_filePath = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";

                    File file2 = new File(FileManager.cacheDir);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }

                    // The size is read before the bitmap is recycled in the finally block. After
                    // recycle the values can no longer be read, so they are copied into the final
                    // locals used by the delayed send.
                    int w, h;

                    w = cameraBitmap.getWidth();
                    h = cameraBitmap.getHeight();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cam_filePath);
                        // The image is saved as JPEG at quality 100. An exception here is
                        // swallowed, but the stream is still flushed and closed, and the bitmap is
                        // still recycled.
                        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (Exception e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        cameraBitmap.recycle();
                    }
                    if (cam_filePath != null) {
                        final int sendImageWidth = w;
                        final int sendImageHeight = h;
                        final String sendImagePath = cam_filePath;
                        // The send runs 250 ms later on the message list's thread. requestCode is
                        // effectively final, so the Runnable can capture it and choose between the
                        // image send and the system message send.
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    // The second argument is the length of the path string, not
                                    // the file size in bytes. For example, a 40-character path
                                    // passes 40.
                                    sendImageMessage(sendImagePath, sendImagePath.length(), sendImageWidth, sendImageHeight);
                                }
                                if (requestCode == 6) {
                                    sendSystemMessage(sendImagePath, sendImagePath.length());
                                }
                            }
                        }, 250);
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                }
            } else if (requestCode == 11) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                }
            } else if (requestCode == 10) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list) {
                        try {
                            String path = media.getPath();
                            // A picked path that contains "#" is replaced by its third
                            // "#"-separated field. A path with fewer than two "#" throws here, and
                            // the per-item catch skips that video only.
                            if (path.contains("#")) {
                                path = path.split("#")[2];
                            }
                            MessageExt messageExt = new MessageExt();
                            VideoInfoBean videoInfoBean = new VideoInfoBean();
                            // The duration is set both before and after fillVideoSize, so the
                            // final video_time always comes from media.getDuration(), whatever
                            // fillVideoSize does.
                            videoInfoBean.setVideo_time(media.getDuration() + "");
                            NewChatMessageHelper.getInstance().fillVideoSize(videoInfoBean, path);
                            // The private flag on the picked item becomes is_burn "1"; anything
                            // else becomes "0".
                            videoInfoBean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                            videoInfoBean.setVideo_time(media.getDuration() + "");
                            messageExt.setVideo_info(videoInfoBean);
                            // Videos are sent with 0L as the size argument. refreshIfNeeded runs
                            // once after the whole batch, not once per video.
                            sendCustomMessage(path, 0L, messageExt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    refreshIfNeeded();
                }
            } else if (requestCode == 188) {
                if (data != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Code 188 can return a mix of media. Items whose mime type equals
                    // PictureMimeType.ofVideo() take the video path, and everything else is sent
                    // as a compressed image. Unlike code 10, an exception here is not caught per
                    // item, so it goes to the outer catch and stops the rest of the batch.
                    if (list != null && list.size() > 0) {
                        for (LocalMedia media : list) {
                            // This compares the mime type with ==, which matches the int value
                            // returned by ofVideo().
                            if (PictureMimeType.ofVideo() == media.getMimeType()) {
                                String path = media.getPath();
                                if (path.contains("#")) {
                                    path = path.split("#")[2];
                                }
                                MessageExt messageExt = new MessageExt();
                                VideoInfoBean videoInfoBean = new VideoInfoBean();
                                videoInfoBean.setVideo_time(media.getDuration() + "");
                                NewChatMessageHelper.getInstance().fillVideoSize(videoInfoBean, path);
                                videoInfoBean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                                videoInfoBean.setVideo_time(media.getDuration() + "");
                                messageExt.setVideo_info(videoInfoBean);
                                sendCustomMessage(path, 0L, messageExt);
                            } else {
                                sendCompressedImage(requestCode, media);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }

        // This second chain runs only when the first block did not throw. Code 5 has its own
        // catch, so a failure here is only logged.
        if (requestCode == 5) {
            if (data != null) {
                try {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : list) {
                        sendCompressedImage(requestCode, localMedia);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {//选择位置
            if (data == null) {
                return;
            }
            // The position is sent only when the extra is really a PositionInfo. A missing or
            // different extra is ignored.
            Serializable serializable = data.getSerializableExtra("KEY_POSITION_INFO");
            if (serializable instanceof PositionInfo) {
                PositionInfo positionInfo = (PositionInfo) serializable;
                sendPosition(positionInfo);
            }
        } else if (requestCode == 9911) {
            openLocationSelect();
        } else if (requestCode == 8) {
            onAudioPermissionResult();
        } else if (requestCode == 9) {
            sendVoiceMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendButton:
                //点击发送
                AnalyticsHelper.onEvent(AnalyticsHelper.messagesSx);
                // A visible reply bar means the typed text is sent as a reply to the quoted
                // message. Otherwise it goes as plain text. The text is trimmed in both cases.
                if (replyView.getVisibility() == View.VISIBLE) {
                    sendReply(inputEditText.getText().toString().trim(), replyType, replyView.getReplyName(),
                            replyView.getReplyContent(), replyView.getReplyMsgId(), replyView.getReplyIsMe());
                } else {
                    //文本消息
                    sendShareText(inputEditText.getText().toString().trim());
                }
                break;
            case R.id.backButton:
                //左侧文字/话筒切换
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                    imageView.setVisibility(View.VISIBLE);
                    SoftInputUtils.showSoftInput2(this, inputEditText);
                } else {
                    showTextInput();
                    imageView.setVisibility(View.GONE);
                    resetInputState(true);
                    cancelReply();
                }
                break;
            case R.id.iv_reply_close:
                //关闭引用
                cancelReply();
                break;
            case R.id.btn_function:
                toggleFunctionPanel(true);
                break;
            case R.id.quick_message_btn:
                // A quick-message type of "1", which is also the default when the preference is
                // unset, opens the half-screen sheet. Any other value opens the full list for
                // chatUserId.
                if (TextUtils.equals("1",
                        PreferenceStore.getInstance().getString("common_KEY_CHAT_QUICK_MESSAGE_TYPE", "1"))) {
                    Intent intent = new Intent(this, HalfMessageBottomActivity.class);
                    startActivity(intent);
                } else {
                    Intent intentToQuickMessageList = new Intent(this, QuickMessageListActivity.class);
                    intentToQuickMessageList.putExtra("KEY_CHAT_USER_ID", chatUserId);
                    startActivity(intentToQuickMessageList);
                }
                break;
            case R.id.send_gift_btn:
                // Hiding the keyboard is posted so it runs after the current click has been
                // handled, while the gift panel opens right away.
                inputEditText.post(() -> SoftInputUtils.hideSoftInput(NewChatActivity.this, inputEditText));
                openGiftPanel();
                break;
            case R.id.unread_msg_view:
                SoftInputUtils.hideSoftInput(this, inputEditText);
                loadMessagesAsync(false);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ChatPresenter constructor is expected to attach itself to this view and assign
        // chatPresenter. The field is never assigned in this method, so start() relies on that.
        new ChatPresenter(this);
        chatPresenter.start();

        rxPermissions = new RxPermissions(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        faceGifHelper = new FaceGifHelper(this);
        powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

        createTime = getIntent().getStringExtra("createTime");
        searchLongId = getIntent().getLongExtra("KEY_ID", -1L);
        isFromSearch = getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
        Logger.debug("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId);

        // registerMessageReceiver runs before setContentView, and onDestroy always unregisters
        // chatReceiver, so both run on every create/destroy pair.
        registerMessageReceiver();

        SoundManager.getInstance().stopPlay();
        isInForeground = false;
        setContentView(R.layout.activity_newchat_new);

        new KeyboardChangeListener(this).setCallback(this);
        // 聊天窗口背景沉浸
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        RecentChatManager.getInstance().setActive(false);
        AvatarFrameManager.getInstance().clear();
        CurrentUserManager.getInstance().setUserId("");

        // Auto-loading is on unless the expiry rule preference is set to something other than "1".
        autoLoadEnabled = "1".equals(PreferenceStore.getInstance().getString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1"));

        init();

        chatPresenter.loadData();
        handleShareBody();
        handleGiftIntent(getIntent());
        initWordLimit();
        SvgaManager.getInstance().clearCache();
        SvgaManager.getInstance().release();

        showKeyboardIfNeeded();
        EmojiConfig.getInstance().setCurrentChat(getChatContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // User behavior and CP info are saved, and search highlights cleared, only when
        // isLoadingNew is false. Failures here are ignored so the rest of the cleanup still runs.
        if (!isLoadingNew) {
            try {
                saveUserBehavior();
                SearchHighlightManager.getInstance().clear();
                saveCpInfo();
            } catch (Exception ignored) {
            }
        }
        AppLogs.logWarningWithTag("Alex_", "newChatActivity_onDestroy");
        DorrerelInterface.setMessageCallback(null);
        // onDestroy passes true to setChatActive, while the static isChatActive is set to false a
        // few lines later. These are two separate flags.
        setChatActive(true);
        if (requestCallback != null) {
            requestCallback.cancel();
            requestCallback = null;
        }
        // This has no guard: if the receiver was never registered, unregisterReceiver throws, and
        // the cleanup after it is skipped.
        unregisterReceiver(chatReceiver);
        isChatActive = false;
        currentChatId = "";

        NotificationUtil.cancel(261);

        isCameraReturned = false;
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(NewChatActivity.class.getName(), eventObservable);
        }
        faceGifHelper.stopAll();
        faceGifHelper.release();

        if (enteringItemView != null) {
            enteringItemView.release();
        }
        if (null != chatTitleView) {
            chatTitleView.release();
        }
        if (currentPanelFragment != null) {
            // The panel fragment is detached with commitAllowingStateLoss, because the activity
            // state may already be saved during destroy.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentPanelFragment != null) {
                ft.detach(currentPanelFragment);
            }
            ft.commitAllowingStateLoss();
        }
        if (null != nearbyTask) {
            nearbyTask.cancelTask();
        }
        ExpressModuleManager.getInstance().release();

        if (bannerView != null) {
            bannerView.release();
        }

        chatPresenter.release();

        DynamicEmojiManager.getInstance().setEnabled(false);
        PatManager.getInstance().release();
        ReplyMessageCache.getInstance().clear();
        // messageAdapter2 and faceGifHelper are dereferenced without a null check, so they must
        // exist for every created instance.
        messageAdapter2.release();
        markConversationRead();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 看一下红包界面
                Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
                if (fragment != null && fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                    try {
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                    }
                    unreadCount = 0;
                    // Returning false for the fragment, panel and keyboard cases lets the system
                    // keep handling the key. The voice view case returns true and consumes it.
                    return false;
                }
                // 判断功能面板显示
                if (isFunctionPanelShown()) {
                    return false;
                }
                // 判断表情面板显示
                if (isExpressPanelShown()) {
                    return false;
                }
                // 判断键盘显示
                if (autoHeightLayout.isKeyboardShowing()) {
                    resetInputState(true);
                    return false;
                }
                // 判断语音按钮被触发后
                if (null != audioView && audioView.getVisibility() == View.VISIBLE) {
                    audioView.setVisibility(View.GONE);
                    showUnreadTip();
                    return true;
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down falls through to the default super handling after onChatClosed.
                // Volume up returns false instead.
                onChatClosed();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                onChatClosed();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
