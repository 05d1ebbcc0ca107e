/*
 * Runs a one-to-one chat screen with the user in friendUserId. It loads stored messages into a
 * LinkedList that ChatMessageAdapter shows, sends text, face, image and voice messages, and shows
 * incoming messages and their delivery and read updates. Every send goes through sendMessage and
 * then saveAndSend: the message is stored through ChatMessageDao, recorded as a recent
 * conversation, and then either sent directly or uploaded first. Callbacks from the network layer
 * and the voice recorder post numbered messages to the main-thread handler, which turns them into
 * list and state changes. Camera permission results are stored first and only acted on in the
 * following onResume.
 */
package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.UploadTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chat.view.ChatTitleView;
import com.obdario.chat.view.ChatingDownViewControl;
import com.obdario.chat.view.FaceListControl;
import com.obdario.chat.view.KeyboardLinearLayout;
import com.obdario.chat.view.MsgListView;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.DownloadListener;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.Base64;
import com.calmevik.dorrerel.sua.MyAudioMng;

import d.k.a.VoiceMessageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：单聊页面
 */
@EventRegister
public class ChatActivity extends ChatBaseActivity implements OnClickListener, ResultListener2 {

    private static final int REQUEST_CODE_PERMISSION_A = 10001;
    private static final int REQUEST_CODE_PERMISSION_B = 10002;
    /**
     * 拍照
     */
    public static final int SOURCE_CAMERA = 1;
    /**
     * 从手机相册中选择图片
     */
    public static final int SOURCE_GALLERY = 2;
    /**
     * 剪切完后拿到处理后的图片
     */
    public static final int SOURCE_CROP_RESULT = 3;
    /**
     * 表示剪切
     */
    private static final int REQUEST_CODE_CROP = 10006;
    /**
     * 刷新适配器
     */
    public static final int REQUEST_CODE_REFRESH_ADAPTER = 10007;

    /**
     * 聊天页Instance
     */
    private static ChatActivity instance;
    private ChatTitleView titleView;
    private MsgListView msgListView;
    private EditText inputEditText;
    private Button sendButton;
    private Button helpButton;
    private Button recordButton;
    private RefreshLoadProcessBar progressBar;
    private LinearLayout recordingLayout;
    private TextView recordingTimeText;
    private ImageView recordingImage;
    private ProgressBar startingProgressBar;
    private Button addButton;
    private LinearLayout contactLayout;
    private LinearLayout footerFunctionLayout;
    private LinearLayout footerExpressionLayout;
    private Button indicatorButton1;
    private Button indicatorButton2;
    private RelativeLayout toolsLayout1;
    private RelativeLayout toolsLayout2;
    private ChatingDownViewControl faceListView1;
    private ChatingDownViewControl faceListView2;
    private KeyboardLinearLayout keyboardLayout;

    private ChatMessageAdapter chatAdapter;
    /**
     * Backing list that chatAdapter is built over in onCreate, so any add, remove or clear here
     * has to be followed by notifyDataSetChanged. It holds the oldest message first and the newest
     * last: history pages are prepended and new messages are appended. It stays null until
     * onCreate assigns it.
     */
    private LinkedList<ChatMessage> messages;

    /*拍照及裁剪图片路径*/
    private String cameraPicPath = null;
    /**
     * Both paths are set near the end of onCreate. The camera writes its photo to cameraPicPath.
     * CropPhoto is given cropPicPath as its output, and onActivityResult decodes the image from
     * there.
     */
    private String cropPicPath = null;

    private ChatMessageDao messageDao;
    private RecentMessageDao recentMessageDao;

    private FriendDataManager userDao = new FriendDataManager();
    /**
     * Formats the timestamp stored with a blacklisted user in onSuccess3, for example as 2-digit
     * fields joined like 2024-01-05 09:03:07.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //录音相关参数
    public static final int RECORD_STATE_START = 1;
    public static final int RECORD_STATE_STOP = 2;
    public static final int RECORD_STATE_CANCEL = 3;

    //播放参数
    public boolean isPlayingVoice = false;

    /**
     * Holds the last thread reported by recordEventListener; its output path becomes the voice
     * file that gets sent.
     */
    private VoiceMessageManager.RecordThread recordThread = null;
    /**
     * Has recordEventListener attached in onCreate, and is also used to play voice messages from
     * mediaEventListener.
     */
    private VoiceMessageManager voiceRecorder = new VoiceMessageManager();
    /**
     * Updated on every RecordTimerChange tick and read once recording finishes, to decide whether
     * the clip is long enough to send.
     */
    private long recordTimeMillis;//录音时间毫秒数



    /**
     * Passed to voiceRecorder.setSpeakerOn in onCreate.
     */
    boolean useAutoSend = true;

    private AnimationDrawable playingAnimation = null;//播放动画
    private AnimationDrawable recordingAnimation = null;//录音动画
    int lastSendIndex = 0;

    /**
     * Id of the oldest stored message in this conversation. onRefresh reloads it each time to tell
     * whether the list already reaches the start of the history.
     */
    int lastMessageId = -1;//最早消息id


    private String distance = "0km";

    /**
     * True only while a voice message that had not been played yet (state 5) is playing. When
     * playback ends, the handler's case 25 then moves on to the next unplayed voice message.
     */
    private boolean autoPlayNext = false;
    /**
     * Default peer id, replaced in onCreate by the intent's userid extra when that extra is
     * non-empty. initView reads it, so it must be set before initView runs.
     */
    public  String friendUserId = "8000";
    private String friendNickname = "";
    private String myUserId = "";
    private UserInfo friendInfo = null;

    /**
     * True between onCreate and onDestroy.
     */
    public boolean isActive = false;

    /**
     * Input limit counted in GB18030 bytes, not characters. initWordLimit sets it, and
     * lengthFilter enforces it.
     */
    private int wordLimit = 400;//输入字数上限，默认400

    /**
     * Handles taps in the two face panels. A text face (DefaultFace2) is inserted at the cursor
     * for peers listed in UserConstants.secretaryID, and sent at once as its own message for
     * everyone else. A GIF face is always sent at once. Any other type is ignored.
     */
    private class FaceClickListener implements FaceListControl.FlowsListener {

        @Override
        public void onFlowsEvent(MyViewFlowsType type, Object object) {
            switch (type) {
                case DefaultFace2:
                    ExpressionImageInfo bean = (ExpressionImageInfo) object;
                    if (bean != null) {
                        // For peers in UserConstants.secretaryID, initView shows toolsLayout2
                        // instead of toolsLayout1, and faces go into the text box. This lets the
                        // user mix faces with typed text before sending.
                        if (UserConstants.secretaryID.contains(friendUserId)) {
                            inputEditText.getEditableText().insert(inputEditText.getSelectionStart(), FaceUtil.getFaceText(bean.faceId));
                        } else {
                            String s = FaceUtil.getFaceText(bean.faceId);
                            sendText(s);
                        }
                    }
                    break;
                case DefaultGifFace2:
                    ExpressionImageInfo info = (ExpressionImageInfo) object;
                    if (info != null) {
                        String s = FaceUtil.getFaceText(info.faceId);
                        sendText(s);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    private FaceListControl.FlowsListener faceClickListener = new FaceClickListener();

    /**
     * Rejects an entire insertion when the GB18030 byte length of the current text plus the new
     * text would be above wordLimit. Nothing is trimmed. The whole of dest is counted, including
     * any part the insertion would replace.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                int dindex = dest.toString().getBytes("GB18030").length;
                int sindex = source.toString().getBytes("GB18030").length;
                // With the default limit of 400, CJK characters take 2 bytes each and ASCII takes
                // 1. So the box holds 200 Chinese characters or 400 Latin letters. For example,
                // 399 bytes plus one pasted CJK character makes 401, so the paste is dropped.
                if (dindex + sindex > wordLimit) {
                    return "";
                }
                return source;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    };

    /**
     * Shows the send button only while the box holds at least one character, and hides it with
     * GONE once the box is empty. This happens after every change, including the setText("") call
     * after a send.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() > 0) {
                if (sendButton.getVisibility() != View.VISIBLE) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Looks up and sets up the views. It reads friendUserId to choose the tool bar, so onCreate
     * must resolve the peer id first. The remote config from ApplicationBase.getAfterBean decides
     * whether the plus button and the contact strip are shown.
     */
    private void initView() {
        titleView = (ChatTitleView) findViewById(R.id.chatTitleView);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        titleView.setIsUser(false);
        titleView.getIvMore().setOnClickListener(new OnClickListener() {
            /**
             * 显示功能菜单
             */
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        addButton = (Button) findViewById(R.id.btn_under_add2);
        // The plus button is shown only when the config flag is exactly the string "1". Any other
        // value, including null, hides it.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_notice_input_plussign())) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.kll_rootlayout);
        recordButton = (Button) findViewById(R.id.btn_record_voice);
        progressBar = (RefreshLoadProcessBar) findViewById(R.id.rlp_progress_bar);
        progressBar.setVisibility(View.GONE);
        recordingTimeText = (TextView) findViewById(R.id.tv_recording_time);//录音时间
        startingProgressBar = (ProgressBar) findViewById(R.id.pb_starting_img);//进度条
        msgListView = (MsgListView) findViewById(R.id.lv_message_list);//消息列表
        msgListView.setDivider(null);// 去掉ListView的分界线
        msgListView.setAnimationCacheEnabled(false);
        msgListView.setDrawingCacheEnabled(false);
        msgListView.setCacheColorHint(0);


        recordingLayout = (LinearLayout) findViewById(R.id.ll_recording_layout);//显示语音录制进度
        recordingImage = (ImageView) findViewById(R.id.iv_recording);

        footerFunctionLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_funcation);
        footerExpressionLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_expression);//表情

        faceListView1 = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist1);//文字表情
        faceListView2 = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist2);//图片表情

        faceListView1.initView(MyViewFlowsType.DefaultFace2);
        faceListView2.initView(MyViewFlowsType.DefaultGifFace2);

        indicatorButton1 = (Button) findViewById(R.id.btn_indicator1);
        indicatorButton2 = (Button) findViewById(R.id.btn_indicator2);
        toolsLayout1 = (RelativeLayout) findViewById(R.id.rl_chat_tools1);
        toolsLayout2 = (RelativeLayout) findViewById(R.id.rl_chat_tools2);

        inputEditText = (EditText) findViewById(R.id.et_input_text);//输入框
        sendButton = (Button) findViewById(R.id.btn_send);



        /*底部布局是客服消息隐藏功能 */
        if (UserConstants.secretaryID.contains(friendUserId)) {
            toolsLayout1.setVisibility(View.GONE);
            toolsLayout2.setVisibility(View.VISIBLE);
        } else {
            toolsLayout1.setVisibility(View.VISIBLE);
            toolsLayout2.setVisibility(View.GONE);
        }

        // The contact strip is shown only when mishu_bottom_tag is non-empty. Tapping it passes
        // that same value to NavigationHelper.handleUrl.
        String mishu_bottom_tag = ApplicationBase.getAfterBean().getMishu_bottom_tag();

        if (com.obdario.common.util.StringUtils2.isNotEmpty(mishu_bottom_tag)){
            contactLayout.setVisibility(View.VISIBLE);
        }else {
            contactLayout.setVisibility(View.GONE);
        }
        contactLayout.setOnClickListener(v -> NavigationHelper.handleUrl(mishu_bottom_tag,ChatActivity.this));
        
    }

    /**
     * Second half of the runtime camera permission flow. onRequestPermissionsResult only records
     * the request code, and onResume calls this method. The camera opens only if the recorded code
     * is SOURCE_CAMERA and permission is now granted (0 is PackageManager.PERMISSION_GRANTED).
     * Otherwise a settings tip is shown.
     */
    private void openCameraIfPermitted() {
        if (pendingPermissionRequest == SOURCE_CAMERA) {
            if (com.obdario.common.util.PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA) == 0) {
                DeviceInfoUtils.openCamera(this, cameraPicPath, SOURCE_CAMERA);
            } else {
                com.obdario.common.util.PermissionUtils.showPermissionTip(this, SOURCE_CAMERA, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset to -1 on every call, so the tip or the camera is triggered at most once per
        // permission result, even across later resumes.
        pendingPermissionRequest = -1;
    }

    /**
     * Returns the screen set in onCreate, or null before onCreate and after onDestroy. Callers
     * must check for null.
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    /**
     * 获取用户距离
     */
    private void requestNearbyDistance() {
        // Asks for the peer's distance and profile. Element 1 of the location array is passed
        // before element 0. The task is built with 3, the same number that onSuccess3 handles as a
        // user-info update, which refreshes the title and distance.
        Double[] location = ApplicationBase.getLocation();
        UserInfoTask getNeayByDistance = new UserInfoTask(this, 3);
        String[] params = {String.valueOf(friendUserId),
                String.valueOf(location[1]), String.valueOf(location[0])};
        getNeayByDistance.executeTask(params);
    }

    /**
     * Connects the input filter, the text watcher, the face panels, press-to-talk, the keyboard
     * listener and pull-to-load-history. It must run after initView has found the views. The list
     * callbacks null-check messages because the list is created after this call.
     */
    private void initListeners() {
        inputEditText.setFilters(new InputFilter[]{lengthFilter});
        //添加输入框变化监听
        inputEditText.addTextChangedListener(inputTextWatcher);

        // Touching the text box closes both bottom panels so they don't sit under the soft
        // keyboard. It returns false so the EditText still gets the touch and can take focus.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                footerFunctionLayout.setVisibility(View.GONE);
                footerExpressionLayout.setVisibility(View.GONE);
                return false;
            }
        });

        //设置文字表情事件监听器
        faceListView1.setItemListener(faceClickListener);
        //设置图片表情事件监听器
        faceListView2.setItemListener(faceClickListener);

        // Press-to-talk: ACTION_DOWN starts recording and ACTION_UP stops it. A new press that
        // comes within 500 ms of the last release is swallowed, so quick double taps can't start a
        // new recording while the previous stop is still being handled.
        recordButton.setOnTouchListener(new OnTouchListener() {
            private long lastTouchUpTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  //手指按下
                    // Example: a release at t=10000 ms followed by a press at t=10300 ms gives 300
                    // < 500, so the press is ignored. A press at t=10600 ms starts recording.
                    if(System.currentTimeMillis() - lastTouchUpTime < 500){
                        return true;
                    }
                    setRecording(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {  //手指放开
                    lastTouchUpTime = System.currentTimeMillis();
                    setRecording(false);
                }
                // Always consumes the touch, so the button never gets its own click or
                // pressed-state handling; setRecording changes its look instead.
                return true;
            }
        });

        //软键盘状态变化监听
        keyboardLayout.setOnkbdStateListener(new KeyboardLinearLayout.OnKbdStateListener() {
            public void onKbdStateChanged(int state) {
                // STATE_SHOWN: the keyboard opened. The 150 ms
                // delay lets the list finish resizing before it jumps to the newest message.
                if (KeyboardLinearLayout.STATE_SHOWN == state) {
                    if (messages != null && messages.size() > 0) {
                        keyboardLayout.postDelayed(new Runnable() {
                            public void run() {
                                if (msgListView != null) {
                                    msgListView.setSelection(messages.size() - 1);
                                }
                            }
                        }, 150L);
                    }
                }
            }
        });
        //刷新历史消息
        msgListView.setOnListViewListener(new MsgListView.RefreshListener() {
            // Loads older history when the list is pulled down. It stops if the list is empty, or
            // if the first loaded message's id is already at or below the oldest stored id,
            // because no older page exists.
            public void onRefresh() {
                if (messages == null || messages.size() == 0) {
                    return;
                }
                lastMessageId = messageDao.getOldestMessageId(friendUserId, myUserId);
                int lastMessageidInListView = messages.get(0).get_ID();
                // Example: the oldest stored id is 120 and the list starts at id 120, so nothing
                // happens. If the list starts at 131, another page is loaded.
                if (lastMessageidInListView <= lastMessageId) {
                    return;
                }
                setLoadingState(1);//显示加载进度条
                // After 300 ms, reads the next 10 messages, using the current list size as the
                // offset, so pages never overlap. With 10 messages shown, rows 10 to 19 of the
                // stored history are read.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        LinkedList<ChatMessage> histMessages = messageDao.loadMessages(friendUserId, friendUserId, messages.size(), 10);
                        setLoadingState(0);
                        addHistoryMessages(histMessages);
                    }
                }, 300L);

            }
        });

        // Returns false so the list still scrolls and handles pull-to-refresh itself.
        msgListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.lv_message_list:

                        break;
                }
                return false;
            }
        });
    }

    /**
     * 载入输入字数限制
     */
    private void initWordLimit() {
        // Reads the configured character limit and doubles it into GB18030 bytes. For example, a
        // configured "150" gives a limit of 300 bytes.
        wordLimit = 400;
        if (ApplicationBase.getAfterBean().getWord_limit() != null) {
            wordLimit = StringUtils2.parseInt(ApplicationBase.getAfterBean().getWord_limit().getOther()) * 2;
        }
        // Any non-positive result, such as a configured 0, falls back to 400 bytes.
        wordLimit = (wordLimit > 0) ? wordLimit : 400;
    }

    /**
     * 注册用户信息Receiver 用户编辑信息后通知用户信息改变
     */
    private void registerUserInfoReceiver() {
        // Paired with unregisterReceiver in onDestroy; registering twice without unregistering
        // would leak the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userInfoRefresh);
        registerReceiver(userInfoReceiver, filter);
    }

    /**
     * 发送输入框的内容
     */
    private synchronized void sendEditTextMessage() {
        // Converts the box contents, faces included, into message text with FaceUtil before
        // sending. Empty text is dropped inside sendMessage, but the box is cleared either way.
        String text = FaceUtil.toMessageText(inputEditText.getText());
        sendMessage(text, 0, "", 0);
        inputEditText.setText("");
        lastSendIndex = 0;
    }

    /**
     * 开始播放录音动画
     */
    private void startRecordAnimation() {
        // Gets the AnimationDrawable from recordingImage's background the first time and reuses it
        // afterwards. The background must be an AnimationDrawable, or the cast fails.
        if (recordingAnimation == null) {
            recordingAnimation = (AnimationDrawable) recordingImage.getBackground();
        }
        recordingAnimation.start();
    }

    /**
     * 清空聊天记录
     */
    private void showClearHistoryDialog() {
        // Asks for confirmation and, on OK only, clears the conversation locally and in storage
        // through clearChatHistory. There is no undo.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提示");
        dialogs.setMessageText("确定要清空小助手消息吗？\n 清空后不可恢复");
        dialogs.setButtonTexts("确定", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick,
                                               CustomObdarioDialogs dialog, Object data, Object data2) {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            clearChatHistory();
                            ToastUtil.showToast("已清空消息");
                        }
                    }
                });
        dialogs.show();
    }

    /**
     * 显示菜单
     */
    private void showMoreMenu() {
        // Builds a new popup anchored under the title's more icon each time. Its single item opens
        // the clear-history dialog and closes the popup.
        final PopupWindow menuWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_service_operation, null);
        view.findViewById(R.id.tv_item).setOnClickListener(v -> {
            showClearHistoryDialog();
            menuWindow.dismiss();
        });
        menuWindow.setContentView(view);
        menuWindow.setOutsideTouchable(true);
        menuWindow.showAsDropDown(titleView.getIvMore());
    }

    /**
     * 结束播放录音动画
     */
    private void stopRecordAnimation() {
        if (playingAnimation != null) {
            if (playingAnimation.isRunning()) {
                playingAnimation.stop();
            }
        }
    }

    /**
     * 刷新页面信息
     */
    private void refreshTitle() {
        // Pushes friendInfo into the title bar when it exists, then focuses the text box.
        if (friendInfo != null) {
            titleView.setData(friendInfo);
        }
        inputEditText.requestFocus();
    }

    // 重写分发事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN: if the focused view is an EditText and the touch lands outside it and
        // outside the send button, the soft keyboard is hidden. Excluding the send button keeps
        // the keyboard open while the user sends repeatedly.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            View b = findViewById(R.id.btn_send);
            if (isTouchOutsideEditText(v, ev) && !isTouchInsideView(b, ev)) {
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else {
                // Peers in UserConstants.secretaryID with the text box not visible: touches
                // outside the open function or face panel close that panel.
                if (UserConstants.secretaryID.contains(friendUserId)) {
                    if (!isTouchOutsideEditText(v, ev) && (inputEditText.getVisibility() != View.VISIBLE)) {
                        if (footerFunctionLayout.getVisibility() == View.VISIBLE && !isTouchInside(footerFunctionLayout, ev)) {
                            footerFunctionLayout.setVisibility(View.GONE);
                        }

                        if (footerExpressionLayout.getVisibility() == View.VISIBLE && !isTouchInside(footerExpressionLayout, ev)) {
                            footerExpressionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断手指touch的位置是不是EditText的区域， 因为如果点击的是EditText的区域，忽略它，避免软键盘上下切换闪烁。
     *
     * @param v
     * @param event
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns true only when v is an EditText and the touch is outside its window bounds. A
        // null or non-EditText focus returns false, so the keyboard is left alone. Edge pixels
        // count as outside because the tests are strict.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空聊天记录
     */
    public void clearChatHistory() {
        // Removes this conversation from the message store and the recent list, then empties the
        // on-screen list.
        if (messageDao != null) {
            CommonUtils.removeChatMessage(messageDao, friendUserId);
        }
        recentMessageDao.removeUserMessages(friendUserId);
        messages.clear();
        chatAdapter.notifyDataSetChanged();

        // After removal, the recent entry is read back and posted only if one still exists, so
        // other screens showing recent conversations can update.
        RecentMessage recentMessage = recentMessageDao.findRecentWithUserInfo(friendUserId);
        if (recentMessage != null) {
            RecentMessagePoster.postRecentMessage(recentMessage);
        }
    }

    /**
     * 拉黑功能
     */
    public void showBlacklistDialog() {
        // Confirms and then blacklists the peer through BlacklistTask. The result comes back to
        // onSuccess3, case 2, which records the peer and closes the screen.
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("确定要拉黑TA吗?");
        String dateString = "拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方";
        dialogs.setMessageText(dateString);
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确认", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick,
                                               CustomObdarioDialogs dialog, Object data, Object data2) {
                        if (pick.equals(DialogEnum.DialogPick.ok)) {
                            String cancelFollowedRemark = "";
                            // The peer's follow flag is passed to the task only when it is
                            // non-blank; otherwise an empty string is passed.
                            if (friendInfo != null && !com.obdario.common.util.StringUtils2.isBlank(friendInfo.getIsfollowed())) {
                                cancelFollowedRemark = friendInfo.getIsfollowed();
                            }
                            BlacklistTask searchTaskLayoutToJson = new BlacklistTask(ChatActivity.this, cancelFollowedRemark);
                            searchTaskLayoutToJson.executeTask(new String[]{friendUserId, ""});
                        } else if (pick.equals(DialogEnum.DialogPick.cancel)) {

                        }
                    }
                });
        dialogs.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 0 (RESULT_CANCELED) ends the method at once. That also skips the
        // adapter refresh for REQUEST_CODE_REFRESH_ADAPTER.
        if (resultCode == 0) {
            return;
        }
        try {
            Uri uri = null;
            File file = null;
            // Photo flow: SOURCE_CAMERA takes the picture at cameraPicPath into CropPhoto, and
            // SOURCE_CROP_RESULT then sends the cropped image. A gallery pick goes through the
            // same crop step.
            if (requestCode == SOURCE_CAMERA) {
                file = new File(cameraPicPath);
                uri = Uri.fromFile(file);
                startCropPhoto(uri);
            } else if (requestCode == SOURCE_CROP_RESULT) {
                Bitmap bitmap = null;
                if (null != intent) {
                    uri = Uri.fromFile(new File(cropPicPath));
                    if (uri == null) {
                        return;
                    }
                    bitmap = BitmapFactory.decodeFile(cropPicPath);
                    String filePath = null;
                    // The cropped bitmap is written again as JPEG at quality 100 to imagesDir plus
                    // the current milliseconds, for example imagesDir/1234567.jpg, and that new
                    // file is what gets sent.
                    filePath = FileManager.imagesDir + System.currentTimeMillis()
                            + ".jpg";

                    File picDir = new File(FileManager.systemHeadPicDir);
                    if (!picDir.exists()) {
                        picDir.mkdirs();
                    }

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {

                    }
                    if (filePath != null) {
                        sendImageMessage(filePath, filePath.length());
                    }

                }
            } else if (requestCode == SOURCE_GALLERY) {
                // The picked image's URI goes into the same crop step as a camera photo.
                if (intent != null) {
                    startCropPhoto(intent.getData());
                }
            }
        } catch (Exception e) {

        }
        // Handled outside the try block, so a failure in the photo handling above can't skip it.
        if (requestCode == REQUEST_CODE_REFRESH_ADAPTER) {
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the bottom bar, the face-panel tabs and the help button.
        switch (view.getId()) {
            case R.id.btn_send:
                sendEditTextMessage();
                break;
            case R.id.btn_under_add:
            case R.id.btn_under_add2:
                // The plus button toggles the function panel and closes the face panel when
                // opening, so at most one panel is open at a time.
                if (footerFunctionLayout.getVisibility() == View.GONE) {
                    footerFunctionLayout.setVisibility(View.VISIBLE);
                    footerExpressionLayout.setVisibility(View.GONE);
                } else {
                    footerFunctionLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_under_photo:
                /*从相册选择图片*/
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), SOURCE_GALLERY);

                break;
            case R.id.btn_under_shooting:
                // Without camera permission, opens the permission screen with request code 9911
                // and returns.
                if (!PermissionUtils.hasPermission(ChatActivity.this, Manifest.permission.CAMERA)) {
                    ARouter.getInstance()
                            .build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                            .navigation(ChatActivity.this, 9911);
                    return;
                }
                // On API 23 and above the permission is checked again at runtime. A request uses
                // SOURCE_CAMERA as its code, and onRequestPermissionsResult and onResume finish
                // that flow through openCameraIfPermitted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (com.obdario.common.util.PermissionUtils.checkSelfPermission(ChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        com.obdario.common.util.PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, SOURCE_CAMERA);
                    } else {
                        DeviceInfoUtils.openCamera(this, cameraPicPath, SOURCE_CAMERA);
                    }
                } else {
                    DeviceInfoUtils.openCamera(this, cameraPicPath, SOURCE_CAMERA);
                }
                break;
            case R.id.btn_under_expression:
                InputMethodManager inputMethodManager = (InputMethodManager) (this).getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides the soft keyboard before showing the face panel so the two don't overlap.
                // The panel toggles, and the function panel is closed when it opens.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (footerExpressionLayout.getVisibility() == View.GONE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    footerExpressionLayout.setVisibility(View.VISIBLE);
                    footerFunctionLayout.setVisibility(View.GONE);
                } else {
                    footerExpressionLayout.setVisibility(View.GONE);
                }
                break;
            // The two indicator buttons switch between the text-face and GIF-face lists. The
            // selected tab gets the grey background and the other gets white.
            case R.id.btn_indicator1:
                faceListView1.setVisibility(View.VISIBLE);
                faceListView2.setVisibility(View.GONE);
                indicatorButton1.setBackgroundColor(Color.parseColor("#e6e6e6"));
                indicatorButton1.setTextColor(Color.parseColor("#737373"));
                indicatorButton2.setBackgroundColor(Color.parseColor("#ffffff"));
                indicatorButton2.setTextColor(Color.parseColor("#888888"));
                break;
            case R.id.btn_indicator2:
                faceListView1.setVisibility(View.GONE);
                faceListView2.setVisibility(View.VISIBLE);
                indicatorButton1.setBackgroundColor(Color.parseColor("#ffffff"));
                indicatorButton1.setTextColor(Color.parseColor("#888888"));
                indicatorButton2.setBackgroundColor(Color.parseColor("#e6e6e6"));
                indicatorButton2.setTextColor(Color.parseColor("#737373"));
                break;
            case R.id.btn_help:
                // Falls through into default, which only breaks.
                startActivityWithAnimation(new Intent(this, SetHelpActivity.class));
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The peer id and friendInfo are resolved before initView reads them,
        // the DAOs are created before history is loaded, and the list and adapter are created
        // after initListeners, whose callbacks check for null.
        fitsSystemWindows = false;
        setContentView(R.layout.chat_message_layout);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        ChatCallbackRegistry.getInstance().register();//注册聊天监听
        // While a voice message plays the speaker is turned off, and it is turned back on when
        // playback stops.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onPlayStart() {
                MyAudioMng.setSpeakerOn(false);   // 关闭扬声器
            }

            @Override
            public void onPlayStop() {
                MyAudioMng.setSpeakerOn(true); // 打开扬声器
            }
        });
        // Published for getInstance and cleared in onDestroy.
        instance = ChatActivity.this;
        distance = getIntent().getStringExtra("distance");
        // A distance of "0.0km" is shown as "0.01km".
        if ("0.0km".equals(distance)) {
            distance = "0.01km";
        }
        String friendUserId1 = getIntent().getStringExtra("userid");
        if (!StringUtils2.isEmptyValue(friendUserId1)) {
            friendUserId = friendUserId1;
        }
        isActive = true;
        friendNickname = getIntent().getStringExtra("friendShowName");

        // The display name comes from the cached profile's nickname, then its username, and
        // otherwise stays as the intent's friendShowName.
        if (!StringUtils2.isEmptyValue(friendUserId)) {
            friendInfo = new FriendDataManager().getUserInfo(friendUserId);
            if (friendInfo != null && !StringUtils2.isEmptyValue(friendInfo.getNickname())) {
                friendNickname = friendInfo.getNickname();
            } else if (friendInfo != null && !StringUtils2.isEmptyValue(friendInfo.getUsername())) {
                friendNickname = friendInfo.getUsername();
            }

            // When no cached profile exists, a stub holding just the id and name is used, and the
            // real profile is requested from the server.
            if (friendInfo == null) {
                friendInfo = new UserInfo();
                friendInfo.setUserid(friendUserId);
                friendInfo.setNickname(friendNickname);
                requestNearbyDistance();
            }

        }

        // The DAOs are only created when the current user id is non-empty. Later code that uses
        // them without a null check depends on this.
        myUserId = currentUserId;
        if (!StringUtils2.isEmptyValue(myUserId)) {
            messageDao = ChatMessageDao.getInstance(currentUserId);
            recentMessageDao = RecentMessageDao.getInstance(currentUserId);
            lastMessageId = messageDao.getOldestMessageId(friendUserId, friendUserId);
        }

        // initView runs before initWordLimit, so the filter added in initListeners reads the
        // configured limit and not the initial 400.
        initDefaults();
        initView();
        initWordLimit();
        initListeners();

        messages = new LinkedList<ChatMessage>();
        chatAdapter = new ChatMessageAdapter(this, messages, friendUserId);
        if (msgListView != null) {
            msgListView.setAdapter(chatAdapter);
        }

        chatAdapter.setActionListener(mediaEventListener);

        // Shows the newest 10 stored messages, with offset 0, and scrolls to the end.
        if (messageDao != null) {
            LinkedList<ChatMessage> histMessages = messageDao.loadMessages(friendUserId, friendUserId, 0, 10);
            messages.addAll(histMessages);
            msgListView.setSelection(messages.size());
        }

        // recordEventListener receives recording progress, recording results and playback state.
        voiceRecorder.setSpeakerOn(useAutoSend);
        voiceRecorder.listener = recordEventListener;

        // Both paths use the fixed name temp.jpg, so each new photo or crop overwrites the
        // previous one.
        cameraPicPath = FileManager.imagesDir + "/" + "" + "temp.jpg";
        cropPicPath = FileManager.tempDir + "/" + "" + "temp.jpg";

        registerUserInfoReceiver();
        refreshTitle();

    }

    @Override
    protected void onDestroy() {
        // Clears the message callback set in onResume, stops any playback and removes the audio
        // listener, so later callbacks don't reach a destroyed screen.
        DorrerelInterface.setMessageCallback(null);
        if (voiceRecorder != null) {
            voiceRecorder.stopPlaying();
        }
        releaseResources();

        if (chatAdapter != null) {
            chatAdapter.onDestroy();
        }
        AudioPlayerManager.getInstance().onPlayStop();
        AudioPlayerManager.getInstance().setListener(null);  // 销毁播放监听回调

        isActive = false;
        // Clears the reference set in onCreate so getInstance returns null afterwards.
        instance = null;
        unregisterReceiver(userInfoReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> object) {
        // Event-bus events on the main thread. chat_EVENT_CODE_028 removes one message by id from
        // the list, and chat_EVENT_CODE_052 empties the list. Both act only when the event's user
        // id is this peer and the list is non-empty. Neither touches storage.
        switch (object.getKey()) {
            case "chat_EVENT_CODE_028"://删除指定消息
                if (object.getValue() instanceof MsgUserData) {
                    MsgUserData msgUserData = (MsgUserData) object.getValue();
                    // Only the first message with a matching id is removed, and the adapter is
                    // refreshed only if one was found.
                    if (msgUserData.getUserId().equals(friendUserId) && EmptyUtils.isNotEmpty(messages)) {
                        int position = -1;
                        for (int i = 0; i < messages.size(); i++) {
                            if (msgUserData.getMsgId().equals(messages.get(i).getMsgID())) {
                                position = i;
                                break;
                            }
                        }
                        if (position >= 0) {
                            messages.remove(position);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "chat_EVENT_CODE_052"://清空当前会话的消息
                if (object.getValue() instanceof String) {
                    String userId = (String) object.getValue();
                    if (userId.equals(friendUserId) && EmptyUtils.isNotEmpty(messages)) {
                        messages.clear();
                        chatAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserid, String msgID, int statusCode, int state, String resBody) {
        super.onMessageStatus(fromUserid, toUserid, msgID, statusCode, state, resBody);
        // State -1 means "no change" (the handler's case 24 passes it through for a timed-out
        // message that was already state 2 or 3), so those calls leave the list untouched. The
        // entry is found with indexOf on a probe that carries only the message id.
        if (messages != null && state != -1) {
            ChatMessage event = new ChatMessage();
            event.setMsgID(msgID);
            int indexof = messages.indexOf(event);
            if (indexof != -1 && messages.get(indexof) != null) {
                messages.get(indexof).setState(state);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReadMessage(String msgId) {
        super.onReadMessage(msgId);
        // Marks the matching message as read with the current time. The list is redrawn even when
        // no message matches.
        if (messages != null) {
            ChatMessage event = new ChatMessage();
            event.setMsgID(msgId);
            int indexof = messages.indexOf(event);
            if (indexof != -1) {
                ChatMessage message = messages.get(indexof);
                message.setAck(1);
                message.setAckTime(System.currentTimeMillis());
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code of the latest permission result, or -1 when none is waiting to be handled.
     */
    private int pendingPermissionRequest = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only recorded here; openCameraIfPermitted acts on it when the screen resumes after the
        // permission dialog.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        // Sets the message callback while in the foreground, so delivery reports go to
        // messageReceiver. onDestroy clears it.
        DorrerelInterface.setMessageCallback(messageReceiver);
        // Marks this conversation as read, sets its room flag to 0, posts the state update and
        // broadcasts a refresh of the unread count.
        if (recentMessageDao != null && messageDao != null) {
            messageDao.setMessagesRead(friendUserId);
            recentMessageDao.setRoomFlag(friendUserId, 0);

            /*return to message page, notify message page with room offset=0*/
            RecentMessagePoster.postStateUpdate(friendUserId, 4, 0);

            Intent intent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
            sendBroadcast(intent);
        }

        super.onResume();
        // 处理权限请求的结果
        openCameraIfPermitted();
    }

    /**
     * 点击空白的地方隐藏软键盘
     *
     * @param v
     */
    void setSoftInputHide(View v) {
        // Hides the soft keyboard for the window that v belongs to.
        InputMethodManager imm = (InputMethodManager) (this)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Receives actions from list items. 15 opens the long-press menu for a position. 16 plays the
     * voice message at a position. 17 stops playback when something is playing.
     */
    EventCallback mediaEventListener = new EventCallback() {

        @Override
        public void onEvent(int actionId, Object obj) {
            switch (actionId) {
                case 15://长按消息弹窗
                    showDialogMsgOnLongClick((Integer) obj);
                    break;
                case 16://播放语音
                    if (chatAdapter == null) {
                        return;
                    }
                    if (voiceRecorder != null) {
                        int position = (Integer) obj;
                        final ChatMessage chatMessage = (ChatMessage) chatAdapter.getItem(position);
                        chatMessage.setPlayFlag(true);

                        // A voice message in state 5 has been downloaded but not played. Playing
                        // it moves it to 6, stores that state, sends a read receipt to the peer
                        // and turns on autoPlayNext. Replaying an already played message does none
                        // of this.
                        if (chatMessage.getState() == 5) {
                            chatMessage.setState(6);
                            showList().updateMessageState(chatMessage.getMsgID(), 6);

                            /*if voice-message is not played, send read-message to message-sender, update ui*/
                            String body = ChatMessageManager.buildReadMsg(chatMessage, myUserId);
                            ChatMessageManager.sendMessage("ReadMsg", body, friendUserId);

                            autoPlayNext = true;
                        } else {
                            autoPlayNext = false;
                        }

                        // Any current playback is stopped first, so only one clip plays at a time.
                        // Nothing plays when the message has no local file.
                        voiceRecorder.stopPlaying();
                        if (chatMessage != null && !StringUtils2.isEmptyValue(chatMessage.getLocalFileName())) {
                            voiceRecorder.playFile(chatMessage.getLocalFileName());
                        }
                        // The list is redrawn 100 ms later, after playback has had time to start.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }
                    break;
                case 17://停止播放语音
                    // Acts only while isPlayingVoice is true; it clears the play flag and
                    // autoPlayNext so the chain doesn't carry on.
                    if (voiceRecorder != null && isPlayingVoice) {
                        int position = (Integer) obj;
                        final ChatMessage chatMessage = (ChatMessage) chatAdapter.getItem(position);
                        chatMessage.setPlayFlag(false);

                        voiceRecorder.stopPlaying();
                        chatAdapter.notifyDataSetChanged();
                        isPlayingVoice = false;
                        autoPlayNext = false;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEventWithArgs(int actionId, Object arg1, Object arg2, Object arg3) {
        }

    };

    /**
     * When the peer's profile changes, the cached copy is reloaded and handed to the adapter.
     * Broadcasts about other users are ignored.
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.userInfoRefresh.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                if (chatAdapter != null && friendUserId.equals(userId)) {
                    FriendDataManager userDao = new FriendDataManager();
                    UserInfo userInfo = userDao.getUserInfo(friendUserId);
                    chatAdapter.setUserInfo(userInfo);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Opens the long-press menu for the message at position. Failed outgoing messages (state 4,
     * sent by this user) get Resend, other messages get Copy, and Delete is always offered.
     */
    public void showDialogMsgOnLongClick(int position) {
        if (chatAdapter == null) return;
        final ChatMessage msg = (ChatMessage) chatAdapter.getItem(position);
        if (msg == null) return;

        // 菜单id：0-重发 1-复制 3-删除 4-取消
        ArrayList<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>(4);
        if (msg.getState() == 4 && "send".equals(msg.getMsgSendType())) {
            menuList.add(new ListDialogBinder.ListDialogBean(0, ApplicationUtils.getStringById(R.string.chating_dialog_menu_resend)));
        } else {
            menuList.add(new ListDialogBinder.ListDialogBean(1, ApplicationUtils.getStringById(R.string.chating_dialog_menu_copy)));
        }
        menuList.add(new ListDialogBinder.ListDialogBean(3, ApplicationUtils.getStringById(R.string.chating_dialog_menu_del)));

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(menuList);
        // The message is kept on the dialog and read back in the click handler, so the chosen
        // action works on the message that was pressed.
        dialog.setFirstTag(msg);
        dialog.setSecondTag(position);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                ChatMessage msg = (ChatMessage) dialog.getFirstTag();
                switch (data.getMenuId()) {
                    case 0:
                        resendMessage(msg);
                        break;
                    case 1:
                        if (msg != null && !TextUtils.isEmpty(msg.getBody())) {
                            String copy = msg.getBody();
                            DeviceInfoUtils.copyTextWithToast(ChatActivity.this, EmojiCategoryUtils.stripTags(copy));
                        }
                        break;
                    case 3:
                        deleteMessage(msg);
                        break;
                    case 4:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 判断手指touch的位置是不是所给View的区域
     *
     * @param view
     * @param event
     * @return boolean
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        // Returns true when the touch is strictly inside view's bounds in the window. A null view
        // returns false, so a missing send button never blocks hiding the keyboard.
        if (view != null) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isTouchInsideView, used for the bottom panels.
     */
    private boolean isTouchInside(View layoutView, MotionEvent event) {
        return isTouchInsideView(layoutView, event);
    }

    /**
     * Receives delivery reports. The payload is Base64 decoded, the values "error" and empty are
     * skipped, and only cmd "ClientMsg" is handled. The report is mapped to a list state and
     * posted to the handler as case 24, which updates the UI on the main thread.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String cmdName, String destinationNumber,
                                     String backData, int errorCode, int m, String resBody) {
            String data = Base64.decodeStr(backData, Base64.NO_WRAP);// 返回的报文

            try {
                // A body that isn't valid JSON ends in the JSONException catch below and changes
                // nothing.
                if ("error".equals(data)) {
                    return;
                }
                if (StringUtils2.isEmptyValue(data)) {
                    return;
                }
                JSONObject jsonData = new JSONObject(data);
                String backCmdName = jsonData.getString("cmd");
                if ("ClientMsg".equals(backCmdName)) {
                    String msgID = jsonData.getString("MsgID");
                    int status = 2;
                    // 100, 200 and 202 give state 2, and so does 607. 408 gives 4 if the stored
                    // message exists and is not in state 2 or 3, and -1 (no change) otherwise. Any
                    // other code gives 4; for example, 500 marks the message as failed and makes
                    // it resendable.
                    if (errorCode == 100 || errorCode == 200 || errorCode == 202) {
                        AppLogs.logWarningWithTag("devuser", "消息已送达：");
                    } else if (errorCode == 408) {
                        ChatMessage msg = messageDao.queryMessageByMsgId(msgID);
                        if (msg != null && msg.getState() != 2 && msg.getState() != 3) {
                            status = 4;
                        } else {
                            status = -1;
                        }
                    } else if (errorCode != 607) {
                        status = 4;
                    }

                    // The Bundle carries both the raw error code, under "status", and the mapped
                    // state, under "msgState".
                    Message message = new Message();
                    message.what = 24;
                    Bundle data2 = new Bundle();
                    data2.putString("msgID", msgID);
                    data2.putInt("status", errorCode);
                    data2.putInt("msgState", status);
                    data2.putString("resbody", resBody);
                    message.setData(data2);
                    handler.sendMessage(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 发送文本信息
     *
     * @param text
     */
    private synchronized void sendText(String text) {
        // Sends a face code as its own text message without touching the input box.
        sendMessage(text, 0, "", 0);
        lastSendIndex = 0;
    }

    /**
     * Results from the background tasks, keyed by what: 1 is a report result, 2 a blacklist result
     * and 3 refreshed peer info.
     */
    @Override
    public void onSuccess3(int what, Map<String, Object> params) {

        switch (what) {
            case 1:// 聊天界面举报
                // errno 0 shows success. errno 103 shows the server's content text when present.
                // Other codes show nothing.
                String result = (String) params.get("result");
                try {
                    if (!StringUtils2.isEmptyValue(result)) {
                        JSONObject resultObj = OperateJson.ReadJsonString(result, false);
                        if (resultObj.has("errno")) {
                            int errno = resultObj.getInt("errno");
                            if (errno == 0) {
                                DialogToast.makeToast(ChatActivity.this, "举报成功", 0);
                            } else if (errno == 103) {
                                if (resultObj.has("content"))
                                    DialogToast.makeToast(ChatActivity.this, resultObj.getString("content"), 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 2:// 聊天页面拉黑
                // On success the peer is stored with the formatted current time, and the screen
                // closes.
                boolean isBlack = (Boolean) params.get("suc");
                if (isBlack) {
                    userDao.addUserIfAbsent(friendUserId, dateFormat.format(new Date()));
                    DialogToast.makeToast(ChatActivity.this, "拉黑成功", 0);
                    finish();
                }

                break;
            case 3:// 聊天顶部实时更新
                // Updated profile: it is broadcast to other screens, saved, and used for the
                // title, distance and nickname.
                UserInfo info = (UserInfo) params.get("userInfo");
                if (info != null) {

                    //通知用户信息被修改
                    BroadcastSender.sendUserInfoBroadcast(this, info);
                    distance = info.getDistance();
                    userDao.saveUser(info);

                    friendInfo = info;
                    friendNickname = info.getNickname();
                    titleView.setData(friendInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskStart(int what, Map<String, Object> params) { }

    @Override
    public void onTaskError(int what, Map<String, Object> params) { }

    @Override
    public void onTaskCancel(int what, Map<String, Object> params) { }

    /**
     * true starts press-to-talk and false ends it. Recording only starts when external storage is
     * mounted, and a toast is shown otherwise.
     */
    void setRecording(boolean value) {
        if (value) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                recordingLayout.setVisibility(View.VISIBLE);
                recordButton.setBackgroundResource(R.drawable.chating_sound_down_layout_press);
                if (handler != null) {
                    // Case 14 with "LOADING" hides the timer text until the first tick arrives
                    // through case 6.
                    handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                }

                recordButton.setText(ApplicationUtils.getStringById(R.string.chating_recording_text4));
                recordButton.setTextColor(0xFF88A98B);
                // The animation starts 100 ms later.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startRecordAnimation();
                    }
                }, 100);
                // Any recording still running is stopped before a new one starts, so only one
                // recording runs at a time.
                if (voiceRecorder != null) {
                    voiceRecorder.stopRecording();
                }
                if (voiceRecorder != null) {
                    voiceRecorder.startRecording();
                }
            } else {
                showToast3(R.string.chating_media_error_nocard);
            }
        } else {
            // Restores the button, stops the animation and stops the recorder. The recorder then
            // reports through RecordEventActivated, which sends the clip or shows the too-short
            // toast.
            recordingLayout.setVisibility(View.GONE);
            recordButton.setBackgroundResource(R.drawable.chating_sound_down_layout_nomal);
            recordButton.setText(ApplicationUtils.getStringById(R.string.chating_recording_text5));
            recordButton.setTextColor(Color.parseColor("#565656"));
            stopRecordAnimation();

            if (voiceRecorder != null) {
                voiceRecorder.stopRecording();
            }
        }
    }

    /**
     * @param value 1-loading 0-close
     */
    void setLoadingState(int value) {
        // Hiding is delayed by 200 ms and showing is immediate.
        if (value == 0) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 200L);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Created on the main thread, so it moves recorder and network callbacks onto the UI thread.
     * The cases: 6 is the recording time, 8 a recording error, 12 sends a voice clip, 14 shows or
     * hides the timer, 16 stops recording, 25 ends playback, 26 starts playback, and 24 is a
     * message-state update.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The timer text replaces the startup spinner on the first tick.
                case 6:
                    //录音时间显示
                    final String time = (String) msg.obj;
                    if (time != null) {
                        startingProgressBar.setVisibility(View.GONE);
                        recordingTimeText.setText(time);
                        recordingTimeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    //录音无效提示
                    showToast3(R.string.chating_recording_text0);
                    break;
                // Holds the path and the duration in ms, for example {path, 4200L}, and sends them
                // as a voice message.
                case 12:
                    //发送录音
                    Object[] v = (Object[]) msg.obj;
                    if (v != null) {
                        sendVoiceMessage(v[0].toString(), ((Long) v[1]).longValue());
                    }

                    break;
                case 14:
                    String stateShow = (String) msg.obj;
                    if (stateShow != null) {
                        if ("LOADING".equals(stateShow)) {
                            if (recordingTimeText != null) {
                                recordingTimeText.setVisibility(View.GONE);
                            }
                        } else {
                            if (recordingTimeText != null) {
                                recordingTimeText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                // Posted when the recording timer reaches 60 s, so recordings stop at one minute.
                case 16:
                    setRecording(false);
                    break;
                // Playback finished: the play flag of the message at the adapter's playing
                // position is cleared, and the next unplayed voice message may be started.
                case 25:
                    //录音播放完，发送消息，标志播放状态，
                    isPlayingVoice = false;
                    final ChatMessage chatMessage = messages.get(chatAdapter.getPlayingPosition());
                    if (chatMessage != null) {
                        chatMessage.setPlayFlag(false);
                    }

                    /*need play next voice*/
                    if (autoPlayNext && (chatAdapter.getPlayingPosition() > 0)) {
                        int i;
                        // Searches forward for the next message in state 5. For example, playing 3
                        // with message 4 in state 6 and message 5 in state 5 selects 5 and fires
                        // action 16 for it after 100 ms. That marks 5 as played and keeps the
                        // chain going.
                        for (i = chatAdapter.getPlayingPosition() + 1; i < messages.size(); i++) {
                            final ChatMessage m = messages.get(i);
                            if (m.getState() == 5) {
                                m.setPlayFlag(true);
                                chatAdapter.setPlayingPosition(i);
                                final int position = i;
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        mediaEventListener.onEvent(16, position);
                                    }
                                }, 100);
                                break;
                            }

                        }
                    }

                    // Clears the adapter's play state after each playback ends.
                    if (chatAdapter != null) {
                        chatAdapter.clearPlayState();
                    }

                    break;
                // Playback started. The list is redrawn, then control continues into case 24.
                case 26:
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // 继续执行下面的消息状态更新
                case 24:
                    // Reads the state posted by messageReceiver, looks up the stored message and
                    // sends it to onMessageStatus, which updates the list entry.
                    String mMessageID = msg.getData().getString("msgID");
                    int errorCode = msg.getData().getInt("status");
                    int state = msg.getData().getInt("msgState");
                    String reason = msg.getData().getString("resbody");
                    ChatMessage chatMessage1 = messageDao.getMessageByMsgId(mMessageID);
                    if (chatMessage1 != null) {
                        onMessageStatus(chatMessage1.getFromUserid(), chatMessage1.getToUserid(), mMessageID, errorCode, state, reason);
                    }
                    break;
                default:

                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 发送录音
     *
     * @param path
     * @param duration
     */
    private void sendVoiceMessage(String path, long duration) {
        // commType 2 marks audio, and the duration in ms is passed in the length argument.
        sendMessage("", 2, path, duration);// 2是音频
        lastSendIndex = 0;
    }


    /**
     * Does nothing without network, and checkNetwork is given true. Otherwise the message is reset
     * to state 0 and sent again with isUpdate true, so it is not added to the list a second time.
     */
    private void resendMessage(ChatMessage msg) {
        if (NetworkUtils.checkNetwork(true)) {
            msg.setState(0);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            saveAndSend(msg, true);
        }
    }

    /**
     * Returns the GB18030 byte length, or 0 for null, empty or an encoding failure. For example,
     * "ab" plus one CJK character gives 1+1+2 = 4.
     */
    private long getByteLength(final CharSequence s) {
        try {
            long length = 0;
            if (s == null || s.length() == 0) {
                return length;
            }

            int dindex = s.toString().getBytes("GB18030").length;
            length = dindex;
            return length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns seconds into m:ss, capped at one minute: 5 gives "0:05", 42 gives "0:42", and 60 or
     * more gives "1:00".
     */
    public String formatRecordTime(long time) {
        String rtnStr;
        if (time < 10) {
            rtnStr = "0:0" + time;
        } else if (time < 60) {
            rtnStr = "0:" + time;
        } else {
            rtnStr = "1:00";
        }
        return rtnStr;
    }

    /**
     * Puts an older page at the head of the list and keeps the view near where the user was
     * reading. Null or empty pages are ignored.
     */
    private void addHistoryMessages(LinkedList<ChatMessage> histMessages) {
        if (messages == null || histMessages == null || histMessages.size() <= 0) {
            return;
        }
        int count = messages.size();
        messages.addAll(0, histMessages);
        if (chatAdapter != null) {
            // Turns off transcript mode so that adding rows doesn't jump the list to the bottom.
            msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // Example: 10 shown plus 10 loaded gives 20 rows, so position = 20 - 10 - 1 = 9 and
            // the list moves to row 8. A 1-row page gives 0, which is not positive, so the list
            // doesn't move.
            int position = messages.size() - count - 1;
            if (position > 0) {
                msgListView.setSelection(position - 1);
            }
        }
    }

    /**
     * Starts the system crop intent with a 1:1 ratio and a 320 by 320 output, asking for the data
     * to be returned, under REQUEST_CODE_CROP.
     */
    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * commType 1 marks an image. The second argument is passed on as the message's length.
     */
    private void sendImageMessage(String path, long length) {
        sendMessage("", 1, path, length);// 1是图片
        lastSendIndex = 0;
    }

    /**
     * Deletes the message from storage by id, then removes the same object from the list. Does
     * nothing without a message or DAO.
     */
    private void deleteMessage(ChatMessage msg) {
        if (msg != null && messageDao != null) {
            messageDao.deleteMessage(msg.getMsgID());
            messages.remove(msg);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送信息
     *
     * @param msg
     * @param commType  0-text 1-img 2-audio
     * @param localName 本地文件路径
     * @param length2   文件长度
     */
    void sendMessage(String msg, int commType, String localName, long length2) {
        // Builds an outgoing message and passes it to saveAndSend. Nothing is sent while myUserId
        // is empty.
        String usnickName = "";
        if (ApplicationBase.getUserInfo() != null)
            usnickName = ApplicationBase.getUserInfo().getNickname();
        if (!StringUtils2.isEmptyValue(myUserId)) {
            // The message id is the user id followed by the current milliseconds. For example,
            // user 42 at clock 987654 gives "42987654", which is unique as long as one user sends
            // at most one message per millisecond.
            String muliId = myUserId + String.valueOf(System.currentTimeMillis());
            // Empty text (commType 0) is dropped. Images and audio are always sent, even with an
            // empty body.
            if (commType == 0) {
                if (!StringUtils2.isEmptyValue(msg)) {
                    saveAndSend(ChatMessageManager.createMessage(myUserId, friendUserId, usnickName, muliId, msg, commType, localName, length2, 0, "send"), false);
                }
            } else {
                saveAndSend(ChatMessageManager.createMessage(myUserId, friendUserId, usnickName, muliId, msg, commType, localName, length2, 0, "send"), false);
            }

        }
    }

    /**
     * @param msg
     * @param isUpdate
     */
    public void saveAndSend(ChatMessage msg, boolean isUpdate) {//把信息保存到数据库中，并发送出去
        // Stores and sends a message. A new message (isUpdate false) is appended, the list
        // scrolls, and the message is inserted into storage. A resend (isUpdate true) only stores
        // the new state. Both paths update the recent conversation.
        if (!isUpdate && messages != null) {
            if (msg != null) {
                messages.addLast(msg);
                chatAdapter.notifyDataSetChanged();
                msgListView.setSelection(msgListView.getBottom());
            }
        }
        // Works the same way whether or not messages is null; only the list update is skipped.
        if (!isUpdate) {
            //往数据库添加数据
            messageDao.insertMessage(msg);
        } else {
            messageDao.updateMessageState(msg.getMsgID(), msg.getState());
        }

        // The recent entry is saved and posted for every send or resend, so other screens show
        // this as the latest message.
        RecentMessage newRecentMessage = CommonUtils.toRecentMessage(msg, false);
        recentMessageDao.saveRecentMessageAlt(newRecentMessage);
        RecentMessagePoster.postRecentMessage(newRecentMessage);
        //消息发送
        if (msg.getCommType() == 0) {
            // Text is sent right away with cmd "Text".
            ChatMessageManager.sendMessageByType("Text", ChatMessageManager.buildClientMsgWithChatters(msg, "Text", "1"), friendUserId);
        }

        //若不是文字的 文件上传 成功后 逻辑从下面继续往下走 一开始也先保存在数据库中，然后上传
        if (msg.getCommType() != 0) {//上传图片和语音文件
            // Images and audio are uploaded first and only sent as a message once the upload
            // succeeds, with the stored body replaced by the server's mid.
            final ChatMessage fmsg = msg;
            UploadTask uploadTask = new UploadTask(new EventCallback() {
                @Override
                public void onEvent(int actionId, Object obj) {
                    if (actionId == 1) {
                        HttpClient.ApiResponse response = (HttpClient.ApiResponse) obj;
                        // On HTTP 200 with errno "0": body becomes mid, pace becomes "100", state
                        // becomes 1, and the message is sent as "Image" for commType 1 or "Sound"
                        // for commType 2. On 200 with any other errno, the message is left
                        // unchanged.
                        if (response.statusCode == 200) {
                            String mid = "";
                            JSONObject jsonMessageObject = OperateJson.ReadJsonString(response.content, false);
                            if (jsonMessageObject != null) {
                                if ("0".equals(OperateJson.getString(jsonMessageObject, "errno"))) {
                                    try {
                                        mid = jsonMessageObject.getString("mid");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    fmsg.setBody(mid);
                                    fmsg.setPace("100");
                                    fmsg.setState(1);

                                    String cmdName = "Image";
                                    if (fmsg.getCommType() == 1) {
                                        cmdName = "Image";
                                    } else if (fmsg.getCommType() == 2) {
                                        cmdName = "Sound";
                                    }
                                    ChatMessageManager.sendMessageByType(cmdName, ChatMessageManager.buildClientMsgWithChatters(fmsg, cmdName, "1"), friendUserId);
                                    if (messageDao != null) {
                                        messageDao.updateMessageState(fmsg.getMsgID(), 1);
                                    }
                                }
                            }


                        } else {
                            // Non-200 upload: pace "0" and state 4, both in memory and in storage.
                            // The long-press menu then offers Resend.
                            fmsg.setPace("0");
                            fmsg.setState(4);
                            if (messageDao != null) {
                                messageDao.updateMessageState(fmsg.getMsgID(), 4);
                            }
                        }

                        chatAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onEventWithArgs(int actionId, Object arg1, Object arg2, Object arg3) {

                }

            });
            // The upload task gets the local path, the length and the message id as strings.
            uploadTask.execute(new String[]{msg.getLocalFileName(), String.valueOf(msg.getFileLength()), msg.getMsgID()});

        }

    }

    /**
     * Opens CropPhoto with a square output of getImageMaxSize, JPEG quality 65 and output to
     * cropPicPath. The result comes back as SOURCE_CROP_RESULT. If no crop activity exists,
     * nothing happens.
     */
    public void startCropPhoto(Uri uri) {
        int imageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageMaxSize);
            intent.putExtra("outputY", imageMaxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 65);
            intent.putExtra("output", Uri.fromFile(new File(cropPicPath)));
            startActivityForResult(intent, SOURCE_CROP_RESULT);
        } catch (ActivityNotFoundException anfe) {

        }
    }

    @Override
    public void onMessageReceived(ChatMessage msg) {
        // Messages from anyone other than friendUserId are ignored here after the base class has
        // handled them.
        super.onMessageReceived(msg);
        // 只处理当前聊天对象发来的消息
        if (!friendUserId.equals(msg.getFromUserid()))
            return;

        // Incoming audio is downloaded first. Its state goes from 11 (downloading) to 5 (ready,
        // unplayed) or 4 (failed). The message is added to the list at once, and the download
        // callbacks update the same object.
        if (msg.getCommType() == 2) {//如果接收的是音频
            final ChatMessage fmsg = msg;

            String url = ApiRequests.getMessageUrl(msg.getBody());

            // State 11 is stored before the download starts.
            fmsg.setState(11);
            showList().updateMessageState(fmsg.getMsgID(), fmsg.getState());

            FileDownloader fileDownloader = new FileDownloader(url, new DownloadListener() {

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onSuccess(String filename) {

                    // Success: the message records the local file and state 5. Playing it later
                    // sends the read receipt.
                    fmsg.setState(5);
                    fmsg.setLocalFileName(filename);
                    showList().updateMessageFile(fmsg.getMsgID(), fmsg.getState(), filename);

                    chatAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailed(int err_code) {
                    // Failure: state 4 is stored and the list redrawn.
                    fmsg.setState(4);
                    showList().updateMessageState(fmsg.getMsgID(), fmsg.getState());
                    chatAdapter.notifyDataSetChanged();
                }

            }, true);

            // The file is named after the message id, for example audioDir/42987654.amr, so
            // downloading the same message again overwrites the same file.
            fileDownloader.setFilePath(FileManager.audioDir + "/" + fmsg.getMsgID() + ".amr");

            fileDownloader.start();
        } else {
            // 播放语音未完成不会发送已读消息
            String body = ChatMessageManager.buildReadMsg(msg, myUserId);
            // Non-audio messages are marked read (state 6) as soon as they arrive. A read receipt
            // is sent for every type except commType 8.
            if (msg.getCommType() != 8) {//commType为8时不发送已读回执
                ChatMessageManager.sendMessage("ReadMsg", body, friendUserId);
            }
            //消息状态 已读
            msg.setState(6);
            showList().updateMessageState(msg.getMsgID(), msg.getState());
        }

        //消息添加到列表
        messages.addLast(msg);
        //刷新ui
        chatAdapter.notifyDataSetChanged();
        // Scrolls so the new message is visible.
        msgListView.setSelection(messages.size() - 1);

    }

    /**
     * Recorder callbacks. They post to the handler and never touch views directly; only
     * formatRecordTime runs here.
     */
    VoiceMessageManager.EventListener recordEventListener = new VoiceMessageManager.EventListener() {

        @Override
        public void RecordEventActivated(VoiceMessageManager.RecordThread thread, boolean finished) {
            // The thread is kept so the handler can reach its output path.
            recordThread = thread;
            if (finished) {
                //录音时长超过1秒才发送
                long recordTime = recordTimeMillis;
                // Only clips longer than 1000 ms are sent. For example, 1000 ms exactly gives case
                // 8 and a toast, while 1200 ms sends the file with duration 1200.
                if (recordTime > 1000) {
                    Object[] v = {recordThread.getOutputPath(), recordTime};
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(12, v));
                        handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message msg_error = new Message();
                    msg_error.what = 8;
                    if (handler != null) {
                        handler.sendMessage(msg_error);
                    }

                }
            } else {
                // A recording that did not finish also shows the case 8 toast.
                Message msg_error = new Message();
                msg_error.what = 8;
                msg_error.obj = ApplicationUtils.getStringById(R.string.chating_recording_text2);
                if (handler != null) {
                    handler.sendMessage(msg_error);
                }
            }
        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread thread, long timeMillsec, float volume) {
            // Each tick stores the elapsed time and updates the display. For example, 4300 ms
            // gives 4 seconds and the text "0:04".
            recordTimeMillis = timeMillsec;
            final int seconds = (int) (timeMillsec / 1000);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 6;
                msg.obj = formatRecordTime(seconds);
                handler.sendMessage(msg);

                // From 52 to 59 seconds, 15 is posted with the seconds count. At exactly 60, case
                // 16 stops the recording.
                if (seconds != 1) {
                    if (seconds >= 52 && (seconds < 60)) {
                        handler.sendMessage(handler.obtainMessage(15, seconds));
                    } else if (seconds == 60) {
                        handler.sendMessage(handler.obtainMessage(16, false));
                    }
                }
            }
            int p = seconds % 10;
        }

        //播放
        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread thread, int stopState) {
            // Stop states -1 and 2 end playback and post case 25.
            if (stopState == -1 || stopState == 2) {
                Message msgTrack = new Message();
                msgTrack.what = 25;
                msgTrack.arg1 = stopState;
                AudioPlayerManager.getInstance().onPlayStop();
                if (handler != null) {
                    handler.sendMessage(msgTrack);
                }
            } else if (stopState == 1) {
                // Stop state 1 means playback started. isPlayingVoice is set, which action 17
                // needs before it will stop playback, and case 26 redraws the list.
                isPlayingVoice = true;
                AudioPlayerManager.getInstance().onPlayStart();
                if (handler != null) {
                    handler.sendEmptyMessage(26);
                }
            }
        }

        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread thread, long timeMillsec, float volume) {
        }

    };

    @SuppressLint("UseSparseArrays")
    private void initDefaults() {
    }

    public void releaseResources() {
    }

}
