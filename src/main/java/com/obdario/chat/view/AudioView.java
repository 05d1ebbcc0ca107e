/*
 * Full-screen press-to-talk overlay for a chat screen. While the user holds to record, the host
 * passes finger moves to handleTouchMove and elapsed time plus volume to updateCountDown. The view
 * then switches between a recording state (type "0"), a left cancel bubble (type "1") and a right
 * convert-to-text bubble (type "2"). Passing a recording to setDataObj uploads it, waits 10
 * seconds through TranslateHandler and polls SoundTranslateManager; a pushed result can instead
 * arrive through onTranslateResult, and either path shows the text in an editable field. The
 * finish buttons report through fastCallBack and analytics and then hide the view, and setting it
 * GONE runs resetView, which drops the pending poll, mid and dataObj.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.chat.asynctask.FileUploadBeanTask;
import com.obdario.chat.message.SoundTranslateManager;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.dorrerel.tools.AppTool;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：发送语音界面
 */
public class AudioView extends LinearLayout implements View.OnClickListener {

    /**
     * Root returned by inflating view_audio into this view; because the layout is attached to
     * this, it is the AudioView itself, and every lookup in bindViews goes through it.
     */
    private View rootView;

    private FrameLayout flContainer;

    private View itemLayout;

    //显示转换结果
    private EditText editText;

    //显示时，下方图标消失
    private ImageView bottomIcon;
    //下方图标
    private ImageView recordIcon;

    //下方滑上来产生的阴影
    private ImageView bottomBlackIcon;

    //右上角图标
    private ImageView rightIcon;
    //右上角
    private LinearLayout rightLayout;

    //右上角上面的泡泡
    private LinearLayout rightBubble;

    //左上角图标
    private ImageView leftIcon;

    //下方text
    private TextView releaseText;

    //左上角文字
    private TextView leftTips;
    private TextView rightTips;

    //左侧布局
    private LinearLayout leftLayout;

    //左侧泡泡
    private LinearLayout leftBubble;

    //（在下方图标显示时）倒计时
    private TextView countDownText;

    private TextView midCountDownText;

    //第二级别界面显示
    private LinearLayout finishLayout;

    private LinearLayout cancelLayout;

    private LinearLayout sendAudioLayout;

    private RelativeLayout sureLayout;

    private TextView sureTipsText;

    //完成时下方三角
    private ImageView triangleIcon;

    //转换布局
    private RelativeLayout topLayout;

    private ImageView typeTriangleIcon;

    private RelativeLayout typeLayout;

    private TextView midReleaseText;

    //转换小旋涡
    private RensaVioSVGAImageView svgaTranslate;

    //转换菊花
    private ImageView loadingIcon;

    //完成按钮图标
    private ImageView sureIcon;

    /**
     * One animator per bubble and direction, created once in initView and reused, so animateBubble
     * can skip a new run while the same one is still running.
     */
    private ValueAnimator shrinkLeftAnim, shrinkRightAnim, expandLeftAnim, expandRightAnim;

    /**
     * Pixel sizes converted once from dp at construction. The bar height and padding define the
     * recording zone and the keyboard offset, the two bar widths drive setProcess, and the two
     * bubble sizes are the start and end values of animateBubble.
     */
    private int bottomBarHeight = AppTool.dip2px(ApplicationBase.instance, 60);
    private int bottomPadding = AppTool.dip2px(ApplicationBase.instance, 20);
    private int maxBarWidth = AppTool.dip2px(ApplicationBase.instance, 175);
    private int fullBarWidth = AppTool.dip2px(ApplicationBase.instance, 107);
    private int smallBubbleSize = AppTool.dip2px(ApplicationBase.instance, 65);
    private int bigBubbleSize = AppTool.dip2px(ApplicationBase.instance, 79);
    /**
     * Screen height and width in pixels, filled in initView; handleTouchMove compares raw touch
     * coordinates against them to pick a zone.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;
    private String type = "0";   //"0": 按住泡泡，"1":左侧出现泡泡,"2":右侧出现泡泡

    /**
     * Suffixes for reportTypeEvent, which prefixes each with the private or group chat label
     * before sending the analytics event.
     */
    public static final String TYPE_CANCEL = "_取消";
    public static final String TYPE_CLICK_CANCEL = "_点击取消";
    public static final String TYPE_TO_TEXT = "_转文字";
    public static final String TYPE_SEND_ORIGINAL_AUDIO = "_发送原语音";
    public static final String TYPE_SEND_TEXT = "_发送文字";

    /*
        获取弹出view的类型
     */
    public String getType() {
        return type;
    }

    /*
        设置弹出view的类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /*
        获取弹出view的转换类型
     */
    public String getTranslateType() {
        return translateType;
    }

    /*
        设置弹出view的转换类型
     */
    public void setTranslateType(String translateType) {
        this.translateType = translateType;
    }

    private String translateType = "chat_translate";

    private String fromType = "chat_translate";  //"chat_translate"：私聊，其他：群聊

    private String roomId = "";

    public Object[] getDataObj() {
        return dataObj;
    }

    /**
     * Storing the data starts translation at once. With null or fewer than two elements,
     * startTranslate hides the view instead. Element 0 goes to the upload and element 1 to each
     * poll.
     */
    public void setDataObj(Object[] dataObj) {
        this.dataObj = dataObj;
        startTranslate();
    }

    private Object[] dataObj;

    /*
        获取弹出view的语音转换请求类型
     */
    public String getFromType() {
        return fromType;
    }

    /*
        设置弹出view的语音转换请求类型
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /*
        获取弹出view的语音转换请求群聊的群ID
     */
    public String getRoomId() {
        return roomId;
    }

    /*
        设置弹出view的语音转换请求群聊的群ID
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Id returned by the upload; a non-empty value means a translation is pending. resetView,
     * resetState and showTranslateText clear it, and the handler, pollTranslate and the poll
     * callback check it, so late work is dropped.
     */
    private String mid = "";

    public String getMid() {
        return mid;
    }

    /**
     * Created in initView with the no-argument Handler constructor, so it runs on the looper of
     * the thread that builds the view.
     */
    private TranslateHandler handler;
    /*
        语音转文字轮询Handler
     */
    public class TranslateHandler extends Handler {

        /**
         * Only message 1 does any work. It polls once, and only while mid is still set, and
         * exceptions from the poll are printed instead of escaping the handler.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    //轮询语音转文字接口
                    if (StringUtils2.isNotEmpty(mid)) {

                        try {

                            pollTranslate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Whether the right convert-to-text bubble is offered; loadSendTranslateSetting reloads it per
     * user. When false, the right bubble is hidden and both halves of the screen map to cancel
     * (type "1").
     */
    private boolean sendTranslateEnabled = true;

    public EventCallback getFastCallBack() {
        return fastCallBack;
    }

    public void setFastCallBack(EventCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    /**
     * Receives code 1 with the edited text or code 2 with dataObj from onClick; while it is null,
     * the Confirm and send-original buttons do nothing.
     */
    private EventCallback fastCallBack;

    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /**
     * Last value passed to setProcess, clamped to at least 0, so state changes can reapply the
     * current bar width.
     */
    private float progress = 0;

    private Vibrator vibrator;
    private VoiceButton voiceButton;
    private VoiceLineView voiceLineView;
    private FileUploadBeanTask uploadTask;

    /**
     * Length of the final countdown window in seconds, out of a 60-second recording. It is read in
     * initView with 10 as the default passed to parseIntOrDefault.
     */
    private int countDownSeconds = 10;

    public AudioView(Context context) {
        this(context, null);
    }

    /**
     * Right bubble states. "1" shows the bubble unselected and shrinks it. "2" selects it, expands
     * it, moves the triangle under it and shows the purple release-to-convert prompt. Any other
     * value (the code passes "3") hides the bubble and its tip.
     */
    private void setRightState(String type) {

        if ("1".equals(type)) {

            rightTips.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(com.obdario.R.drawable.chat_record_text_n);

            rightBubble.setBackgroundResource(com.obdario.R.drawable.audio_not_check);
            animateBubble(false, rightBubble, false);
        } else if ("2".equals(type)) {

            rightTips.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);

            animateBubble(true, rightBubble, false);
            rightIcon.setImageResource(com.obdario.R.drawable.chat_record_text_h);

            setIvTypeTrianglePosition(rightBubble);
            rightBubble.setBackgroundResource(com.obdario.R.drawable.audio_check);
            typeLayout.setBackgroundResource(com.obdario.R.drawable.purple_air_bubbles);
            typeTriangleIcon.setBackgroundResource(com.obdario.R.drawable.chat_record_bubble_01);
            typeTriangleIcon.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);

            midReleaseText.setVisibility(View.VISIBLE);
            midReleaseText.setText("松手转文字");
        } else {

            rightTips.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        }

    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters. bindViews must fill the widget fields, and the handler and animators must
     * exist, before resetView runs, because resetView touches them without null checks.
     */
    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(com.obdario.R.layout.view_audio, this);

        countDownSeconds = StringUtil.parseIntOrDefault(ApplicationBase.getAfterBean().getSound_count_down(), 10);

        shrinkLeftAnim = new ValueAnimator();
        expandLeftAnim = new ValueAnimator();
        shrinkRightAnim = new ValueAnimator();
        expandRightAnim = new ValueAnimator();

        handler = new TranslateHandler();

        viewHeight = CommonUtils.getScreenHeightPixels();
        viewWidth = CommonUtils.getScreenWidthPixels();

        bindViews();

        resetView();
    }

    /**
     * Blocks copy, paste and selection on the translation field. Both action-mode callbacks return
     * false so no menu is created, long clicks are consumed, and the selection handles are made
     * invisible.
     */
    private void setupEditText() {

        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });//屏蔽长按的粘贴

        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });//屏蔽长按后弹出菜单

        // The insertion action mode, the paste popup at the cursor, can only be customized from
        // API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            editText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }

        // From API 29 the handles can be set to a transparent drawable. Earlier versions have no
        // public setter, so the private Editor fields holding the handle drawables are nulled by
        // reflection, and any failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextSelectHandle(com.obdario.R.drawable.transparent);
            editText.setTextSelectHandleLeft(com.obdario.R.drawable.transparent);
            editText.setTextSelectHandleRight(com.obdario.R.drawable.transparent);
        } else {
            try {

                Field editorFiled = TextView.class.getDeclaredField("mEditor");
                editorFiled.setAccessible(true);

                Object editorObj = editorFiled.get(editText);
                Class<?> editorCls = Class.forName("android.widget.Editor");

                Field selectHandleLeftFiled = editorCls.getDeclaredField("mSelectHandleLeft");
                Field selectHandleRightFiled = editorCls.getDeclaredField("mSelectHandleRight");
                //清楚光标控制
                Field selectHandleCenterFiled = editorCls.getDeclaredField("mSelectHandleCenter");

                selectHandleLeftFiled.setAccessible(true);
                selectHandleRightFiled.setAccessible(true);
                selectHandleCenterFiled.setAccessible(true);

                selectHandleLeftFiled.set(editorObj, null);
                selectHandleRightFiled.set(editorObj, null);
                //清楚光标控制的图片
                selectHandleCenterFiled.set(editorObj, null);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fetches the system vibrator lazily. The first call only obtains it and returns without
     * cancelling; later calls cancel any ongoing vibration. Nothing happens without a context.
     */
    private void cancelVibrator() {
        if (getContext() != null) {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                return;
            }
            vibrator.cancel();
        }
    }

    /**
     * Looks up the widgets and wires the three finish buttons to onClick. It must run before any
     * state method, because those methods dereference these fields directly.
     */
    private void bindViews() {

        flContainer = rootView.findViewById(com.obdario.R.id.fl_linear);
        itemLayout = rootView.findViewById(com.obdario.R.id.item_layout);
        bottomIcon = rootView.findViewById(com.obdario.R.id.iv_bottom);
        recordIcon = rootView.findViewById(com.obdario.R.id.iv_record_icon);
        rightIcon = rootView.findViewById(com.obdario.R.id.iv_right);
        bottomBlackIcon = rootView.findViewById(com.obdario.R.id.iv_bottom_black);
        releaseText = rootView.findViewById(com.obdario.R.id.tv_release);
        leftLayout = rootView.findViewById(com.obdario.R.id.ll_left);
        leftBubble = rootView.findViewById(com.obdario.R.id.ll_ll_left);
        rightBubble = rootView.findViewById(com.obdario.R.id.ll_ll_right);
        leftIcon = rootView.findViewById(com.obdario.R.id.iv_left);
        rightLayout = rootView.findViewById(com.obdario.R.id.ll_right);
        leftTips = rootView.findViewById(com.obdario.R.id.tv_left_tips);
        rightTips = rootView.findViewById(com.obdario.R.id.tv_right_tips);
        countDownText = rootView.findViewById(com.obdario.R.id.tv_time_count_down);
        midCountDownText = rootView.findViewById(com.obdario.R.id.tv_mid_release_count_down);
        finishLayout = rootView.findViewById(com.obdario.R.id.ll_finish);
        cancelLayout = rootView.findViewById(com.obdario.R.id.ll_cancel);
        sendAudioLayout = rootView.findViewById(com.obdario.R.id.ll_send_audio);
        sureLayout = rootView.findViewById(com.obdario.R.id.rl_sure);
        triangleIcon = rootView.findViewById(com.obdario.R.id.iv_triangle);
        topLayout = rootView.findViewById(com.obdario.R.id.rl_top);
        typeTriangleIcon = rootView.findViewById(com.obdario.R.id.iv_type_triangle);
        typeLayout = rootView.findViewById(com.obdario.R.id.rl_type_layout);

        midReleaseText = rootView.findViewById(com.obdario.R.id.tv_mid_release);
        svgaTranslate = rootView.findViewById(com.obdario.R.id.svga_translate);
        loadingIcon = rootView.findViewById(com.obdario.R.id.iv_loading);
        sureIcon = rootView.findViewById(com.obdario.R.id.iv_sure);
        editText = rootView.findViewById(com.obdario.R.id.tv_show_translate);

        infoLayout = rootView.findViewById(com.obdario.R.id.rl_info);
        voiceButton = rootView.findViewById(com.obdario.R.id.voice_icom);
        voiceLineView = rootView.findViewById(com.obdario.R.id.voice_view);
        sureTipsText = rootView.findViewById(com.obdario.R.id.tv_sure_tips);

        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        sendAudioLayout.setOnClickListener(this);
        svgaTranslate.setInterceptDetachedFromWindow(true);

        setupEditText();
    }

    /**
     * Forces a bubble back to the small size without animation. resetView and resetState need this
     * because animateBubble does nothing while the view is not visible.
     */
    private void initButtonView(View view) {

        ViewGroup.LayoutParams ivBubbleLayoutParam = view.getLayoutParams();
        ivBubbleLayoutParam.height = smallBubbleSize;
        ivBubbleLayoutParam.width = smallBubbleSize;
        view.setLayoutParams(ivBubbleLayoutParam);
    }

    /**
     * Switches to the waiting screen. Both bubbles and the record panel are hidden, and the finish
     * layout shows the spinning loading icon. The Confirm icon stays invisible, which keeps
     * onClick from sending until a result arrives.
     */
    private void showTranslating() {

        setLeftState("3");
        setRightState("3");

        finishLayout.setVisibility(VISIBLE);
        sureTipsText.setVisibility(VISIBLE);
        flContainer.setVisibility(INVISIBLE);

        svgaTranslate.setVisibility(VISIBLE);

        loadingIcon.setVisibility(VISIBLE);
        voiceLineView.setVisibility(GONE);

        midReleaseText.setVisibility(GONE);
        midCountDownText.setVisibility(GONE);
        sureIcon.setVisibility(INVISIBLE);
        loadingIcon.startAnimation(AnimationUtils.loadAnimation(loadingIcon.getContext(), com.obdario.R.anim.wait_animation));
        editText.setVisibility(GONE);
    }

    /**
     * The finger is back in the recording zone. type returns to "0", the record icon and release
     * text reappear, the left bubble is unselected, the right one is unselected or hidden
     * according to sendTranslateEnabled, and the top bar turns purple again.
     */
    private void showRecordingState() {
        type = "0";
        bottomIcon.setVisibility(VISIBLE);
        bottomBlackIcon.setVisibility(GONE);
        recordIcon.setImageResource(com.obdario.R.drawable.chat_record_icon_sound_n);
        releaseText.setVisibility(VISIBLE);
        typeLayout.setVisibility(GONE);
        typeTriangleIcon.setVisibility(GONE);

        setLeftState("1");
        if (sendTranslateEnabled) {
            setRightState("1");
        } else {
            setRightState("3");
        }

        voiceLineView.setVisibility(GONE);
        topLayout.setBackgroundResource(com.obdario.R.drawable.purple_air_bubbles);
        setProcess(progress);
        setBottomVisible(true);
        setTopStyle(true);

    }

    /**
     * Logs the convert event, shows the waiting screen and uploads element 0, cast to a String,
     * with fromType and roomId. On success the returned mid is stored and the first poll is
     * scheduled; a null bean or an API error shows any error message and calls onTranslateFailed.
     */
    private void startTranslate() {

        if (dataObj != null && dataObj.length >= 2) {
            reportTypeEvent(TYPE_TO_TEXT);

            showTranslating();
            uploadTask = new FileUploadBeanTask(new AsyncTaskCallback<UploadFileBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(UploadFileBean uploadFileBean) {


                    if (uploadFileBean != null) {
                        mid = uploadFileBean.getMid();
                        if (handler != null) {
                            handler.removeMessages(1);
                            handler.removeCallbacksAndMessages(null);
                            // Clears earlier messages and schedules one pollTranslate call 10000
                            // ms later, so no message from a previous recording survives.
                            handler.sendEmptyMessageDelayed(1, 10000);
                        }

                        // If the user hid the view during the upload, mid is emptied, so the
                        // scheduled message finds nothing to poll.
                        if (getVisibility() == View.GONE) {
                            mid = "";
                        }


                    } else {
                        onTranslateFailed();
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError apiError) {
                    if (apiError != null) {
                        ToastUtil.show(apiError.getErrorMsg());
                    }

                    onTranslateFailed();
                }
            }, fromType, (String) dataObj[0], "sound", roomId);
            uploadTask.executeTask();
        } else {

            setVisibility(GONE);
        }
    }

    /**
     * Reads the per-user convert-to-text switch, under a chat key for private chats and a room key
     * otherwise. Only the stored string "1", which is also the default, enables it.
     */
    private void loadSendTranslateSetting() {

        if ("chat_translate".equals(fromType)) {
            if ("1".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_USE_SEND_TRANSLATE" + UserSession.getInstance().getUserId(), "1"))) {
                sendTranslateEnabled = true;
            } else {
                sendTranslateEnabled = false;
            }
        } else {

            if ("1".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_ROOM_USE_SEND_TRANSLATE" + UserSession.getInstance().getUserId(), "1"))) {
                sendTranslateEnabled = true;
            } else {
                sendTranslateEnabled = false;
            }
        }
    }

    /**
     * Posts the calculation so it runs after layout, when the bubble's screen position and width
     * are known, then centres the type triangle under that bubble.
     */
    private void setIvTypeTrianglePosition(View view) {

        view.post(() -> {

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            RelativeLayout.LayoutParams typeTrianglLayoutParams = (RelativeLayout.LayoutParams) typeTriangleIcon.getLayoutParams();

            // Example: a bubble at screen x 100 with width 196 and a triangle width of 30 gives a
            // left margin of 100 + 98 - 15 = 183.
            typeTrianglLayoutParams.leftMargin = location[0] + view.getWidth() / 2 - typeTrianglLayoutParams.width / 2;

            typeTriangleIcon.setLayoutParams(typeTrianglLayoutParams);
        });
    }

    /**
     * Confirm acts only when a callback is set and the Confirm icon is visible, that is after a
     * result is shown. Send-original also needs a callback, while Cancel always closes. Closing
     * hides the view, resets it and hides the keyboard.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == com.obdario.R.id.rl_sure) {

            if (sureIcon.getVisibility() == VISIBLE) {

                if (fastCallBack != null) {
                    // The first check rejects empty text and the second rejects text that is only
                    // whitespace; the untrimmed text is what gets sent.
                    if (StringUtils2.isNotEmpty(editText.getText().toString())
                            && StringUtils2.isNotEmpty(editText.getText().toString().trim())) {
                        fastCallBack.onEvent(1, editText.getText().toString());
                        reportTypeEvent(TYPE_SEND_TEXT);
                    }

                    setVisibility(GONE);
                    resetView();

                    SoftInputUtils.hideSoftInput(getContext(), editText);
                }

            }
        } else if (id == com.obdario.R.id.ll_send_audio) {

            if (fastCallBack != null) {
                // Must run before setVisibility(GONE), because hiding calls resetView, which sets
                // dataObj to null.
                fastCallBack.onEvent(2, dataObj);
                reportTypeEvent(TYPE_SEND_ORIGINAL_AUDIO);

                setVisibility(GONE);
                resetView();
                SoftInputUtils.hideSoftInput(getContext(), editText);
            }
        } else if (id == com.obdario.R.id.ll_cancel) {

            reportTypeEvent(TYPE_CLICK_CANCEL);

            setVisibility(GONE);
            resetView();
            SoftInputUtils.hideSoftInput(getContext(), editText);
        }
    }

    /**
     * Consumes every touch while visible, so nothing underneath the overlay reacts; child buttons
     * still get their clicks first through normal dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (getVisibility() == VISIBLE) {

            return true;
        } else {

            return super.onTouchEvent(event);
        }
    }

    private RelativeLayout infoLayout;

    /**
     * Any change to GONE, whether of this view or of an ancestor, runs resetView so the next show
     * starts clean; errors are printed rather than thrown.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        if (visibility == GONE) {
            try {
                resetView();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 功能：立即停止播放录音，复位
     */
    public void resetView() {

        // Pending polls are removed and mid is cleared first, so a reply already in flight is
        // ignored by the poll callback's mid check.
        if (handler != null) {

            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }

        mid = "";

        voiceButton.stop();

        // These calls reset icons and tips but cannot shrink the bubbles while the view is hidden;
        // initButtonView below sets the sizes directly.
        setLeftState("1");
        setRightState("1");

        flContainer.setVisibility(VISIBLE);
        bottomIcon.setVisibility(VISIBLE);
        voiceButton.setVisibility(VISIBLE);
        countDownText.setVisibility(INVISIBLE);
        midCountDownText.setVisibility(GONE);

        bottomBlackIcon.setVisibility(GONE);
        recordIcon.setImageResource(com.obdario.R.drawable.chat_record_icon_sound_n);

        initButtonView(leftBubble);
        initButtonView(rightBubble);
        typeLayout.setVisibility(GONE);
        typeTriangleIcon.setVisibility(GONE);

        editText.setVisibility(GONE);
        finishLayout.setVisibility(GONE);
        svgaTranslate.setVisibility(GONE);

        setBottomVisible(true);
        setTopStyle(true);

        svgaTranslate.stopSvgaAnimation();
        setProcess(0);

        setBottomPadding(false, 0);
        // With dataObj gone, any later pollTranslate returns before making a request.
        dataObj = null;

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Lifts the panel by the part of the keyboard height not already covered by the bar plus twice
     * its padding. A disabled or non-positive result gives no padding. At 180 px bar and 60 px
     * padding, a 900 px keyboard gives 900 - 300 = 600 px, and a 250 px keyboard gives 0.
     */
    public void setBottomPadding(boolean enabled, int keyboardHeight) {

        int bottomOffset = 0;
        if (enabled) {
            bottomOffset = keyboardHeight - (bottomBarHeight + bottomPadding * 2);
        }
        if (bottomOffset > 0) {
        } else {
            bottomOffset = 0;
        }
        itemLayout.setPadding(0, 0, 0, bottomOffset);
    }

    /**
     * A 50 ms buzz; cancelVibrator stops a previous one, and on the very first call only fetches
     * the service that this call then uses.
     */
    public void vibrate() {
        cancelVibrator();
        if (vibrator != null) {

            vibrator.vibrate(50);
        }
    }

    /**
     * Extra pixels applied to the recording-zone test. resetState sets it to the navigation bar
     * height when the host activity has a navigation bar, otherwise 0.
     */
    private int touchOffset = 0;

    /**
     * Maps a finger move to a state, and does nothing while hidden. Outside the recording zone,
     * the left half selects cancel. The right half selects convert-to-text only when
     * sendTranslateEnabled, otherwise cancel, and when chosen it also shows the voice line and
     * hides the info area.
     */
    public void handleTouchMove(MotionEvent event) {

        if (getVisibility() == GONE) {

            return;
        }

        // Example on a 1080 x 2340 screen with a 180 px bar, 60 px padding and offset 0: x
        // strictly between 360 and 720 with y greater than 2100 is recording. touchOffset widens
        // the band sideways but raises the y threshold by the same amount.
        if (event.getX() > viewWidth / 3 - touchOffset && event.getX() < viewWidth * 2 / 3 + touchOffset && event.getY() > viewHeight - bottomBarHeight - bottomPadding + touchOffset) {

            showRecordingState();
        } else if (event.getY() > viewHeight - bottomBarHeight) {
            showRecordingState();
        } else {

            bottomIcon.setVisibility(GONE);
            bottomBlackIcon.setVisibility(VISIBLE);
            recordIcon.setImageResource(com.obdario.R.drawable.chat_record_icon_sound_h);
            releaseText.setVisibility(GONE);

            // The halves split at the exact centre; x 540 of 1080 counts as left.
            boolean isRight = event.getX() > viewWidth / 2.0f;

            if (isRight) { //右侧

                if (sendTranslateEnabled) {
                    type = "2";
                    setLeftState("1");
                    setRightState("2");
                } else {
                    type = "1";
                    setLeftState("2");
                    setRightState("3");
                }

            } else {//左侧
                if (sendTranslateEnabled) {
                    type = "1";
                    setLeftState("2");
                    setRightState("1");
                } else {
                    type = "1";
                    setLeftState("2");
                    setRightState("3");
                }
            }

            if (isRight) {

                voiceLineView.setVisibility(VISIBLE);

                setBottomVisible(false);
            }
        }

    }

    /**
     * Left bubble states. "1" is unselected and shrunk. "2" expands the bubble, takes the
     * triangle, turns the top bar red and hides the voice line and release prompt; because callers
     * set type to "1" first, setProcess gives the fixed full width here. Any other value hides the
     * bubble and its tip.
     */
    private void setLeftState(String type) {

        if ("1".equals(type)) {
            leftTips.setVisibility(GONE);
            leftLayout.setVisibility(VISIBLE);
            leftIcon.setImageResource(com.obdario.R.drawable.chat_record_cancel_n);

            leftBubble.setBackgroundResource(com.obdario.R.drawable.audio_not_check);
            animateBubble(false, leftBubble, true);

        } else if ("2".equals(type)) {
            leftTips.setVisibility(VISIBLE);
            leftLayout.setVisibility(VISIBLE);

            animateBubble(true, leftBubble, true);
            leftIcon.setImageResource(com.obdario.R.drawable.chat_record_cancel_h);

            leftBubble.setBackgroundResource(com.obdario.R.drawable.audio_check);
            setIvTypeTrianglePosition(leftBubble);
            voiceLineView.setVisibility(GONE);

            setBottomVisible(true);

            topLayout.setBackgroundResource(com.obdario.R.drawable.red_air_bubbles);
            setProcess(progress);
            typeTriangleIcon.setBackgroundResource(com.obdario.R.drawable.chat_record_bubble_02);
            midReleaseText.setVisibility(GONE);
            typeLayout.setVisibility(INVISIBLE);
            triangleIcon.setVisibility(INVISIBLE);
            typeTriangleIcon.setVisibility(VISIBLE);

            setTopStyle(false);

        } else {
            leftTips.setVisibility(GONE);
            leftLayout.setVisibility(GONE);
        }
    }

    /**
     * 变换语音波纹状态
     */
    public void setProcess(float process) {

        // Negative levels count as 0. In type "1" the bar has the fixed width; otherwise it grows
        // from maxBarWidth by half the level. At density 3, level 0 gives 525 px and level 1 gives
        // 787.5, truncated to 787 px.
        if (process <= 0) {
            process = 0f;
        }

        this.progress = process;

        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();

        if ("1".equals(type)) {

            rlParams.width = fullBarWidth;
        } else {
            rlParams.width = (int) ((process / 2f + 1) * maxBarWidth);
        }

        topLayout.setLayoutParams(rlParams);
    }

    /**
     * Fill makes the info area match its parent's width; otherwise it wraps its content, which is
     * how the cancel state shows it.
     */
    public void setTopStyle(boolean fill) {

        ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();

        layoutParams.width = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        infoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Requests the text for mid once, passing friendId, roomId, fromType and element 1 of dataObj
     * as a string. It makes no request when mid is blank or dataObj is missing or too short. A
     * result shows the text, and an error calls onTranslateFailed.
     */
    public void pollTranslate() {

        if (StringUtils2.isBlank(mid)) {
            return;
        }

        if (dataObj == null) {
            return;
        }

        if (dataObj.length < 2) {
            return;
        }

        SoundTranslateManager.getInstance().translateText(mid,
                friendId, roomId, fromType, "" + dataObj[1],
                new SoundTranslateManager.TranslateCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void onResult(String content, boolean hide) {

                        // A result arriving after a reset, or after another result has already
                        // emptied mid, is ignored.
                        if (StringUtils2.isBlank(mid)) {
                            return;
                        }

                        showTranslateText(content);
                    }

                    @Override
                    public void onResultWithExpiry(String content, long expireAt) {

                    }

                    @Override
                    public void error() {

                        onTranslateFailed();
                    }
                });

    }

    /**
     * Shows the finished text. mid is cleared and messages removed so no later result overwrites
     * it. The spinner stops, and the Confirm icon becomes visible so onClick can send the text
     * placed in the editable field.
     */
    private void showTranslateText(String text) {

        mid = "";


        if (handler != null) {
            handler.removeMessages(1);

            handler.removeCallbacksAndMessages(null);
        }

        flContainer.setVisibility(INVISIBLE);
        finishLayout.setVisibility(VISIBLE);
        sureTipsText.setVisibility(INVISIBLE);
        svgaTranslate.setVisibility(GONE);
        voiceLineView.setVisibility(GONE);

        midReleaseText.setVisibility(GONE);

        loadingIcon.setVisibility(INVISIBLE);
        sureIcon.setVisibility(VISIBLE);
        loadingIcon.clearAnimation();
        editText.setVisibility(VISIBLE);
        editText.setText(text);
    }

    private void onTranslateFailed() {
    }

    /** onTranslateResult under the name the chat screen uses. */
    public void showTranslateResult(SoundTranslateCmdBean cmd) {
        onTranslateResult(cmd);
    }

    /**
     * Handles a pushed result. Status "1" shows its content, any other status calls
     * onTranslateFailed, and a null command is ignored. This path does not check mid.
     */
    public void onTranslateResult(SoundTranslateCmdBean cmd) {

        if (cmd != null) {

            if ("1".equals(cmd.getStatus())) {

                showTranslateText(cmd.getMsg_content());
            } else {

                onTranslateFailed();
            }
        }
    }

    /**
     * Animates a bubble between the small and large size over 100 ms by rewriting its width and
     * height on each frame. It does nothing while the view is not visible, when the bubble is not
     * exactly at the starting size, or while the same animator is running, so repeated calls
     * during moves do not restart it.
     */
    private void animateBubble(boolean isExpand, View view, boolean isLeft) {

        if (getVisibility() != VISIBLE) {

            return;
        }

        if (isExpand) {

            if (view.getLayoutParams().width != smallBubbleSize) {

                return;
            }

            final ValueAnimator anim = isLeft ? expandLeftAnim : expandRightAnim;

            if (anim.isRunning()) {

                return;
            }

            anim.setIntValues(smallBubbleSize, bigBubbleSize);
            anim.setDuration(100);

            anim.addUpdateListener(animation -> {

                int x = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                layoutParams.height = x;
                layoutParams.width = x;

                view.setLayoutParams(layoutParams);
            });

            anim.start();
        } else {

            if (view.getLayoutParams().width != bigBubbleSize) {

                return;
            }

            final ValueAnimator anim = isLeft ? shrinkLeftAnim : shrinkRightAnim;

            if (anim.isRunning()) {
                return;
            }

            anim.setIntValues(bigBubbleSize, smallBubbleSize);
            anim.setDuration(100);

            anim.addUpdateListener(animation -> {
                int x = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                layoutParams.height = x;
                layoutParams.width = x;

                view.setLayoutParams(layoutParams);
            });

            anim.setTarget(view);

            anim.start();
        }
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the info area and triangle keep their layout
     * space.
     */
    private void setBottomVisible(boolean visible) {
        if (visible) {
            infoLayout.setVisibility(VISIBLE);
            triangleIcon.setVisibility(VISIBLE);
        } else {
            infoLayout.setVisibility(INVISIBLE);
            triangleIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Takes the elapsed seconds and the current volume; when hidden it only stops the voice
     * button. In type "1" no countdown is shown. Otherwise the countdown replaces the voice button
     * during the last countDownSeconds of 60, and in type "2" the middle copy appears only while
     * the release prompt is visible.
     */
    public void updateCountDown(long seconds, int volume) {
        if (getVisibility() == View.GONE) {
            voiceButton.stop();

            return;
        }

        if ("1".equals(this.type)) {
            voiceButton.setVisibility(VISIBLE);
            countDownText.setVisibility(INVISIBLE);
            midCountDownText.setVisibility(GONE);
        } else {
            // Example with countDownSeconds 10: at 49 seconds the voice button stays, at 52 the
            // text shows 8, and past 60 the count stays at 0.
            if (seconds < 60 - countDownSeconds) {
                voiceButton.setVisibility(VISIBLE);
                countDownText.setVisibility(INVISIBLE);
                midCountDownText.setVisibility(GONE);
            } else {
                int second = (int) (60L - seconds);

                if (second < 0) {

                    second = 0;
                }

                String countDown = second + "\"后将停止录音";
                countDownText.setText(countDown);
                midCountDownText.setText(countDown);

                voiceButton.setVisibility(INVISIBLE);
                countDownText.setVisibility(VISIBLE);

                if ("2".equals(this.type)) {

                    if (midReleaseText.getVisibility() == VISIBLE) {

                        midCountDownText.setVisibility(VISIBLE);
                    } else {

                        midCountDownText.setVisibility(GONE);
                    }
                }
            }
        }

        // Volume reaches both indicators in every visible case, including while the countdown is
        // shown.
        voiceButton.setVolume(volume);
        voiceLineView.setLevel(volume);
    }


    /**
     * Formats elapsed seconds up to one minute: 5 gives "00:05", 45 gives "00:45", and 60 or more
     * is capped at "01:00".
     */
    public String formatCountDown(long seconds) {
        if (seconds < 10) {
            return "00:0" + seconds;
        } else if (seconds < 60) {
            return "00:" + seconds;
        } else {

            return "01:00";
        }
    }

    public void resetState() {

        // Prepares a new recording. The switch is reloaded before showRecordingState so the right
        // bubble matches it. Then mid and dataObj are cleared, the converting animation and voice
        // bars are loaded, the bubbles return to small size, and touchOffset is recomputed.
        loadSendTranslateSetting();
        showRecordingState();

        mid = "";

        dataObj = null;

        SvgaManager.getInstance().loadSvga(svgaTranslate.getContext(), svgaTranslate, "chat_text_read.svga");
        voiceLineView.buildBars();

        finishLayout.setVisibility(GONE);

        initButtonView(leftBubble);
        initButtonView(rightBubble);
        flContainer.setVisibility(VISIBLE);

        // The navigation bar check needs an Activity; with any other context the offset is 0.
        if (getContext() instanceof Activity) {

            if (StatusBarUtils.hasNavigationBar((Activity) getContext())) {

                touchOffset = StatusBarUtils.getViewNavigationBarHeight(AudioView.this);
            } else {
                touchOffset = 0;
            }

        } else {
            touchOffset = 0;
        }
    }

    /**
     * Sends an analytics event whose chat_audio_type value is the chat kind plus the suffix, for
     * example "私聊_转文字" for convert-to-text in a private chat; a blank suffix sends nothing.
     */
    public void reportTypeEvent(String position) {

        if (StringUtils2.isBlank(position)) {

            return;
        }

        Map<String, String> map = new HashMap<>();

        String type = "chat_translate".equals(fromType) ? "私聊" : "群聊";

        map.put("chat_audio_type", type + position);

        AnalyticsHelper.onEventWithParams(AnalyticsHelper.audioSelectType, map);
    }
    /** 面板模式，同 setType（"audio" 为语音输入） */
    public void setMode(String mode) {
        // Only stores mode in type, which changes the width rule in setProcess and the countdown
        // rule in updateCountDown until handleTouchMove or showRecordingState overwrites it.
        setType(mode);
    }
}
