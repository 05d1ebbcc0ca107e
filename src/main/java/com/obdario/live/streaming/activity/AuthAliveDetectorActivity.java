/*
 * Guides the user through a face liveness check and, once it passes, submits the name, card number
 * and detector token for real-name verification. onCreate inflates the layout and binds the views,
 * which also starts the detector with its listener and countdown. It then reads the verify extras
 * and creates the presenter. The detector callbacks do their view work through runOnUiThread. The
 * action list decides how many step markers appear, each passed action advances currentStepIndex
 * and its hint image, and an error or timeout opens a retry dialog. A server success, a failed
 * check or a failure with a message closes the screen.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.auth.presenter.AuthContract;
import com.obdario.auth.presenter.AuthPresenter;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.kt.AuthInitData;
import com.obdario.me.model.request.kt.AuthAvatarRequest;
import com.obdario.me.view.view.kt.CountTimeProgressView;
import com.obdario.me.view.view.kt.RealtimeBlurView;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.dialog.MsCommonConfirmDialog;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.netease.nis.alivedetected.NISCameraPreview;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述 ： 活身体检测
 */
public class AuthAliveDetectorActivity extends BaseObdaRioActivity implements AuthContract.ViewAvatarVerify {

    private static final String KEY_STRAIGHT_AHEAD = "straight_ahead";  //视频流---保持正视姿势  （第一步）
    private static final String KEY_OPEN_MOUTH = "open_mouth";  // 视频流---张张嘴
    private static final String KEY_TURN_HEAD_LEFT = "turn_head_to_left";  // 视频流---慢慢左转头
    private static final String KEY_TURN_HEAD_RIGHT = "turn_head_to_right";
    private static final String KEY_BLINK_EYES = "blink_eyes"; // 视频流---睁闭眼
    private static final String TIP_FACE_CENTER = "请移动人脸到摄像头视野中间";
    private static final String TIP_FACE_IN_FRAME = "请正对手机屏幕\n将面部移入框内";
    private static final String TEXT_OPEN_MOUTH = "张张嘴";
    private static final String TEXT_TURN_HEAD_LEFT = "慢慢左转头";  //（左转）
    private static final String TEXT_TURN_HEAD_RIGHT = "慢慢右转头";
    private static final String TEXT_BLINK_EYES = "眨眨眼";
    /**
     * Business id passed to AliveDetector.init in initData.
     */
    private static final String DETECTOR_KEY = "YOUR_DETECTOR_BUSINESS_ID";
    private AuthContract.Presenter    presenter;
    private ViewStub                stepTwoStub; //步奏的 ---- 第二步  （动作，动作） stub：先进行初始化，然后根据需要决定什么呈现在布局中
    private ViewStub                stepThreeStub;  //步奏的 第三步
    private ViewStub                stepFourStub;   //步奏的 第四步
    private TextView                tipText;        //摄像头开启时候的提示语
    private TextView                errorTipText;   //摄像头开启时候的错误提示语
    private TextView                stepOneText;    //步骤提示框
    /**
     * stepTwoText to stepFourText stay null until bindStepViews finds them after their stubs are
     * inflated, which is why resetSteps checks them.
     */
    private TextView                stepTwoText;    //步骤提示框
    private TextView                stepThreeText;  //步骤提示框
    private TextView                stepFourText;   //步骤提示框
    CountTimeProgressView countTimeView;
    private NISCameraPreview        cameraPreview;  //<--摄像机预览--->
    private ImageView               actionImage;    //动作预览
    private RelativeLayout          tipBackground;  //步骤提示框布局
    private RealtimeBlurView        blurView;       //虚幻布局
    AliveDetector                  detector;
    /**
     * Set by onActionCommands; while it is null, loadActionImage returns early and the step
     * advance is skipped.
     */
    private ActionType[]            actionSequence; //动作系列
    /**
     * Starts as true. When false, onStateTipChanged shows the detector's raw stateTip instead of
     * the mapped hint text.
     */
    private boolean                 showTips        = true;
    /**
     * Filled by initData with the hint text for each action key.
     */
    private Map<String, String>     actionTips      = new HashMap<>();
    /**
     * Index into actionSequence of the action in progress; onStateTipChanged advances it.
     */
    private int                     currentStepIndex = 0;      //当前步奏
    private ActionType currentAction = ActionType.ACTION_STRAIGHT_AHEAD;       //当前系列动作为 保持端正姿势

    /**
     * Name and card number come from the intent extras and the token from onPassed; the whole
     * request then goes to the presenter.
     */
    private AuthAvatarRequest authRequest = new AuthAvatarRequest();  //实名认证请求

    /**
     * 通过反射将 AliveDetector 单例中的字段 l、m 置为 null
     */

    private void applyAgreementSettings() {
        // Any reflection failure, such as a field that does not exist, is printed and swallowed so
        // onDestroy still completes.
        try {
            Field authUrlField = AliveDetector.class.getDeclaredField("l");
            authUrlField.setAccessible(true);
            // getInstance is used directly because onDestroy has already set the detector field to
            // null before this runs.
            authUrlField.set(AliveDetector.getInstance(), null);

            Field resultUrlField = AliveDetector.class.getDeclaredField("m");
            resultUrlField.setAccessible(true);
            resultUrlField.set(AliveDetector.getInstance(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取实名认证信息
     */
    private void readVerifyInfo() {

        // Missing extras leave a null name or number in the request.
        String realName = getIntent().getStringExtra("me_key_verify_name");
        String cardId = getIntent().getStringExtra("me_key_verify_card");

        authRequest.setName(realName);
        authRequest.setNumber(cardId);

    }

    /**
     * 倒计时 动作录制倒计时
     */
    private void startCountTime() {
        // Resetting the start angle first makes each countdown begin from angle zero.
        countTimeView.setStartAngle(0.0F);
        countTimeView.startCountDown();
    }

    /**
     * 加载前面图片
     */
    final void loadFrontImage() {
        // Posted to the UI thread so it can be called from detector callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoadHelper.getInstance().displayWithPlaceholder(actionImage.getContext(),
                        R.drawable.pic_front_2x, actionImage,0);
            }
        });

    }

    /**
     * Returns the step state to the first, straight-ahead action: step one shows 1, and any
     * inflated later markers are cleared and unfocused.
     */
    final void resetSteps() {
        currentStepIndex = 0; //当前步奏初始化
        currentAction = ActionType.ACTION_STRAIGHT_AHEAD;
        stepOneText.setText("1");
        // check before access，防止当stepTwoStub没有被实例化，就setText，导致空值
        if (stepTwoText != null) {
            stepTwoText.setText("");
            setUnfocused(stepTwoText);
        }
        if (stepThreeText != null) {
            stepThreeText.setText("");
            setUnfocused(stepThreeText);
        }
        if (stepFourText != null) {
            stepFourText.setText("");
            setUnfocused(stepFourText);
        }
    }

    /**
     * Maps each action key to its hint text. It then sets the listener, sensitivity and timeout
     * before startDetect, so the first callbacks already reach this listener. cameraPreview and
     * countTimeView must already be bound by initView.
     */
    private void initData() {
        actionTips.put(KEY_STRAIGHT_AHEAD, TIP_FACE_IN_FRAME);
        actionTips.put(KEY_TURN_HEAD_LEFT, TEXT_TURN_HEAD_LEFT);
        actionTips.put(KEY_TURN_HEAD_RIGHT, TEXT_TURN_HEAD_RIGHT);
        actionTips.put(KEY_OPEN_MOUTH, TEXT_OPEN_MOUTH);
        actionTips.put(KEY_BLINK_EYES, TEXT_BLINK_EYES);

        detector = AliveDetector.getInstance();
        detector.init(this, cameraPreview, DETECTOR_KEY);
        detector.setDetectedListener(new DetectedListener() {
            @Override
            public void onCheck() {
            }

            @Override
            public void onPassed(boolean passed, String token) {
                // On a pass, the loading progress is shown and the token is attached to the
                // request on the UI thread before submitting. If the presenter is still null,
                // nothing is submitted and the screen stays open.
                if (passed) {
                    Logger2.error(TAG, "活体检测通过");
                    //提交服务器解析结果
                    if (presenter != null && authRequest != null) {
                        runOnUiThread(() -> {
                            showLoadingProgress();
                            authRequest.setToken(token);
                            presenter.submitAvatarVerify(authRequest);
                        });
                    }
                } else {
                    ToastUtil.showToast("活体检测失败");
                    // finish is overridden to stop the detector before the activity closes.
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String reason, String token) {
                Logger2.debug(TAG,"listener [onError] " + "活体检测出错,原因:" + reason);
                // Errors and timeouts both open the retry dialog instead of closing the screen.
                showRetryDialog("网络错误，请重试");
            }

            @Override
            public void onActionCommands(ActionType[] actionSequence) {
                AuthAliveDetectorActivity.this.actionSequence = actionSequence;
                // The step count is the length of the joined ID string minus one. For example, a
                // joined string of length 4 gives 3, so step views two and three are inflated and
                // shown.
                String actionIds = joinActionIds(actionSequence);
                int checkTimes = actionIds.length();
                //根据动作数量显示步骤提示框
                updateStepViews(checkTimes -1);
                Logger2.debug(TAG, "活体检测动作序列为:" + actionIds);
            }

            @Override
            public void onStateTipChanged(ActionType actionType, String stateTip, int stateCode) {
                Logger2.error(TAG,"actionType:" + actionType.getActionTip() + " stateTip:" + actionType + " CurrentCheckStepIndex:"+currentStepIndex);
                // A step advances only on ACTION_PASSED whose ID differs from currentAction's ID;
                // starting from straight-ahead, the first such pass raises the index from 0 to 1.
                if (actionType == ActionType.ACTION_PASSED && !actionType.getActionID().equals(currentAction.getActionID())) {
                    currentStepIndex++;
                    // The bound check keeps reads inside actionSequence. Once the last action
                    // passes, the index still grows but no view changes.
                    if (actionSequence != null && currentStepIndex < actionSequence.length) {  //切换步骤
                        updateStep(currentStepIndex);
                        currentAction = actionSequence[currentStepIndex];
                    }
                }
                // Straight-ahead clears the tip, an error shows the detector's tip in the error
                // panel, and action types not listed leave the tip unchanged.
                if (showTips) {  //动作提示
                    switch (actionType) {
                        case ACTION_STRAIGHT_AHEAD:
                            showTip("", false);
                            break;
                        case ACTION_OPEN_MOUTH:
                            showTip(actionTips.get(KEY_OPEN_MOUTH), false);
                            break;
                        case ACTION_TURN_HEAD_TO_LEFT:
                            showTip(actionTips.get(KEY_TURN_HEAD_LEFT), false);
                            break;
                        case ACTION_TURN_HEAD_TO_RIGHT:
                            showTip(actionTips.get(KEY_TURN_HEAD_RIGHT), false);
                            break;
                        case ACTION_BLINK_EYES:
                            showTip(actionTips.get(KEY_BLINK_EYES), false);
                            break;
                        case ACTION_ERROR:
                            showTip(stateTip, true);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (actionType == ActionType.ACTION_ERROR) {
                        showTip(stateTip, true);
                    } else {
                        showTip(stateTip, false);
                    }
                }
            }

            @Override
            public void onOverTime() {
                showRetryDialog("动作检测超时，请在规定时间内完成动作");
            }

            @Override
            public void onReady(boolean isReady) {
                if (isReady) {
                    Logger2.error(TAG,"活体检测引擎初始化完成");
                } else {
                    Logger2.debug(TAG,"活体检测引擎初始化失败");
                }
            }
        });
        detector.setSensitivity(1);  //设置活体检测灵敏度
        detector.setTimeOut(30000);  //设置活体检测超时的时间


        // Detection and the countdown start here, inside initView, before onCreate reads the
        // verify extras or creates the presenter.
        detector.startDetect();
        startCountTime();
    }

    private void initView() {
        cameraPreview = findViewById(R.id.surface_view);
        cameraPreview.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        tipText = findViewById(R.id.tv_tip);
        errorTipText = findViewById(R.id.tv_error_tip);
        stepOneText = findViewById(R.id.tv_step_1);
        stepTwoStub = findViewById(R.id.vs_step_2);
        stepThreeStub = findViewById(R.id.vs_step_3);
        stepFourStub = findViewById(R.id.vs_step_4);
        actionImage = findViewById(R.id.gif_action);
        countTimeView = findViewById(R.id.pv_count_time);
        tipBackground = findViewById(R.id.view_tip_background);
        blurView = findViewById(R.id.blur_view);
        // initData uses cameraPreview and countTimeView bound above, so it has to stay after them.
        initData();
    }


    @Override
    public void finish() {
        // Stopping here covers every exit that calls finish, including the failure branches inside
        // detector callbacks; onDestroy stops the detector again and destroys it.
        if (detector != null) {
            detector.stopDetect();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_alive_detector);
        initView();
        readVerifyInfo();  //获取实名认证信息
        // The presenter object is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new AuthPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detector != null) {
            detector.stopDetect();
            detector.destroy();
            // Nulling the field makes finish and any later calls skip the detector; presenter
            // release and clearing the two detector fields follow.
            detector = null;
        }

        if (presenter != null) {
            presenter.release();
        }

        applyAgreementSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showInitData(@Nullable AuthInitData bean) {

    }

    /**
     * 认证提交结果
     * @param bean
     */
    @Override
    public void showAvatarSubmitResult(BaseBean bean) {
        dismissLoadingProgress();
        ToastUtil.showContentToast(bean.getContent());

        //服务器返回成功，刷新相关信息
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://userverify"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_024",null));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_028"));
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
        // A successful submission closes the screen after the events and the refresh broadcast are
        // sent.
        finish();
    }

    @Override
    public void showAvatarVerifyResult(@Nullable BaseBean bean) {

    }

    /** The presenter reports a failed request through showError. */
    @Override
    public void showError(ApiError err) {
        onVerifyFailed(err);
    }

    @Override
    public void onVerifyFailed(ApiError err) {
        dismissLoadingProgress();
        // Without a non-empty message, the screen stays open with only the progress dismissed.
        if (err != null && StringUtils2.isNotEmpty(err.getErrorMessage())) {
            ToastUtil.showErrorToast(err.getErrorMessage());
            finish();
        }
    }

    /**
     * 显示步骤提示框
     * @param step 动作
     */

    private void showStepViews(int step){
        // Has to run after bindStepViews for the same step, because cases 3 and 4 read text fields
        // that only bindStepViews sets. Other step values change nothing.
        switch (step) {
            case 2:
                stepTwoStub.setVisibility(View.VISIBLE);
                stepTwoText.setVisibility(View.VISIBLE);
                break;
            case 3:
                stepTwoText.setVisibility(View.VISIBLE);
                stepThreeText.setVisibility(View.VISIBLE);

                break;

            case 4:
                stepTwoText.setVisibility(View.VISIBLE);
                stepThreeText.setVisibility(View.VISIBLE);
                stepFourText.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void updateStepViews(int step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bindStepViews runs first so that showStepViews sees non-null text fields.
                bindStepViews(step);
                showStepViews(step);
            }
        });
    }
    /**
     * 绑定 步奏提示框
     * @param step
     */
    private void bindStepViews(int step) {
        // Making a ViewStub visible inflates its layout, after which findViewById can find the
        // step TextView. Higher steps inflate all lower stubs too; for example, step 3 inflates
        // stubs two and three and binds both texts.
        switch (step) {
            case 2:
                stepTwoStub.setVisibility(View.VISIBLE);  //步骤提示框（流形标志）
                stepTwoText = findViewById(R.id.tv_step_2); //给文字编辑框绑定变量
                break;
            case 3:
                stepTwoStub.setVisibility(View.VISIBLE); //步骤提示框
                stepTwoText = findViewById(R.id.tv_step_2);
                //步骤提示框
                stepThreeStub.setVisibility(View.VISIBLE);
                stepThreeText = findViewById(R.id.tv_step_3);
                break;

            case 4:
                stepTwoStub.setVisibility(View.VISIBLE);
                stepTwoText = findViewById(R.id.tv_step_2);

                stepThreeStub.setVisibility(View.VISIBLE);
                stepThreeText = findViewById(R.id.tv_step_3);

                stepFourStub.setVisibility(View.VISIBLE);
                stepFourText = findViewById(R.id.tv_step_4);
                break;
        }

    }

    /**
     * 重试弹框
     * @param msg  错误信息
     */
    private void showRetryDialog(String msg) {
        runOnUiThread(() -> {
            MsCommonConfirmDialog msCommonConfirmDialog = new MsCommonConfirmDialog(AuthAliveDetectorActivity.this);
            msCommonConfirmDialog.setDescription(msg);
            // The dialog cannot be dismissed by back or an outside tap, so the user must pick
            // retry or exit.
            msCommonConfirmDialog.setCancelable(false);
            msCommonConfirmDialog.setCanceledOnTouchOutside(false);
            msCommonConfirmDialog.setButtonTexts("重试", "退出");
            msCommonConfirmDialog.setCallback(new AliveDetectDialogCallback(this, msCommonConfirmDialog));
            msCommonConfirmDialog.show();
        });
    }

    private void updateStepTexts(int step) {
        // Earlier markers lose their number but stay focused, and the current marker shows its
        // number. For step 3, markers one and two are blank, three shows '3', and two and three
        // are focused. Steps 0, 1 and above 4 change nothing.
        switch (step) {
            case 2:
                stepOneText.setText("");
                stepTwoText.setText("2");
                setFocused(stepTwoText);
                break;
            case 3:
                stepOneText.setText("");
                stepTwoText.setText("");
                setFocused(stepTwoText);
                stepThreeText.setText("3");
                setFocused(stepThreeText);
                break;
            case 4:
                stepOneText.setText("");
                stepTwoText.setText("");
                setFocused(stepTwoText);
                stepThreeText.setText("");
                setFocused(stepThreeText);
                stepFourText.setText("4");
                setFocused(stepFourText);
                break;
        }
    }

    /**
     * 设置提示未聚焦
     * @param textView
     */
    private void setUnfocused(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(getApplication(),
                R.drawable.circle_tv_un_focus));
    }

    /**
     * 切换到指定步骤
     * @param step
     */
    private void updateStep(int step) {
        // The texts and the hint image change together on the UI thread; step is an index into
        // actionSequence.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStepTexts(step);
                loadActionImage(step);  //加载提示图标
            }
        });
    }

    /**
     * 弹出提示
     * @param tipMessage  提示语
     * @param isError  是否有错误
     */
    private void showTip(String tipMessage, boolean isError) {
        runOnUiThread(() -> {
            if (isError) {
                // The detector's centring tip is shown as the framing tip instead.
                if (TIP_FACE_CENTER.equals(tipMessage)) {
                    errorTipText.setText(TIP_FACE_IN_FRAME);
                } else {
                    errorTipText.setText(tipMessage);
                }
                //显示错误信息
                tipBackground.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
            } else {
                //直接隐藏提示框
                tipBackground.setVisibility(View.INVISIBLE);
                blurView.setVisibility(View.INVISIBLE);
                //显示提示语
                tipText.setText(tipMessage);
                errorTipText.setText("");
            }
        });
    }

    /**
     * 加载提示
     * @param step  活体检测步骤索引
     */
    private void loadActionImage(int step) {
        // Returns early until onActionCommands sets the sequence. The caller keeps step below the
        // sequence length, and straight-ahead or unlisted types keep the current image.
        if (actionSequence == null) {
            return;
        }
        switch (actionSequence[step]) {
            case ACTION_OPEN_MOUTH:
                ImageLoadHelper.getInstance().displayWithPlaceholder(actionImage.getContext(),
                        R.drawable.open_mouth, actionImage,0);  //展示提示图案
                break;
            case ACTION_TURN_HEAD_TO_LEFT:
                ImageLoadHelper.getInstance().displayWithPlaceholder(actionImage.getContext(),
                        R.drawable.turn_left, actionImage,0);  //展示提示图案
                break;
            case ACTION_TURN_HEAD_TO_RIGHT:
                ImageLoadHelper.getInstance().displayWithPlaceholder(actionImage.getContext(),
                        R.drawable.turn_right, actionImage,0);  //展示提示图案
                break;
            case ACTION_BLINK_EYES:
                ImageLoadHelper.getInstance().displayWithPlaceholder(actionImage.getContext(),
                        R.drawable.open_eyes, actionImage,0);  //展示提示图案
                break;
            default:
                break;
        }
    }

    /**
     * Joins each action's ID in sequence order. An empty array gives an empty string, and a null
     * array throws NullPointerException from the loop.
     */
    public static String joinActionIds(ActionType[] actions) {
        StringBuilder result = new StringBuilder();
        for (ActionType action : actions) {
            result.append(action.getActionID());
        }
        return result.toString();
    }

    /**
     * 设置步骤提示框为聚焦样式
     * @param textView  步骤提示框
     */
    private void setFocused(TextView textView){
        textView.setBackground(ContextCompat.getDrawable(getApplication(), R.drawable.circle_tv_focus));
    }

    @Override
    public void setPresenter(AuthContract.Presenter presenter) {
        // The only place presenter is assigned; onPassed and onDestroy skip it while it is null.
        this.presenter = presenter;
    }

}
