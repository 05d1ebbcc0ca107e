/*
 * Shows a full-screen lucky-draw popup whose content depends on the scene string given to the
 * constructor: an invite prompt, an obtained draw code with a live countdown, or a won prize with
 * its prize list. The data bean and background image URLs must be supplied through the setters
 * before the dialog is first shown, because onCreate binds the views, fills them from those fields
 * once and then plays the entrance animation. Up to two bottom buttons carry a URL in their view
 * tag; a click either hands that URL to NavigationHelper or, for the save-album URL, draws an
 * off-screen LuckyDrawSaveView into a JPEG and adds it to the gallery. In the code scene a Handler
 * ticks once a second against server time and closes the dialog when the open time passes, and
 * dismiss clears that Handler's queue.
 */
package com.obdario.view.custom.dialog;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.LuckyDrawPriceView;
import com.obdario.view.custom.LuckyDrawSaveView;
import com.obdario.view.custom.LuckyDrawTimeDownView;
import com.obdario.view.model.bean.ButtonListBean;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 抽奖弹窗
 */
@SuppressLint("HandlerLeak")
public class LuckyDrawDialog extends BaseDialog {

    /**
     * The what value of the countdown tick; handleMessage ignores messages with any other value.
     */
    private static final int MSG_COUNTDOWN = 100;

    private View dialogView;
    /**
     * Fixed at construction and switched on in both updateSceneView and onClick, so it must not be
     * null: switching on a null String throws NullPointerException. Any value other than the three
     * handled scenes leaves the layout at its defaults, and button clicks then do nothing.
     */
    private String scene;
    private LinearLayout llInnerPrizeInfo;
    private TextView tvInnerTitle;
    private TextView tvInnerTips;
    private TextView tvRedpackTips;
    private View llRedpackShareParent;
    private TextView tvRepackShareLeft;
    private TextView tvRepackShareRight;
    private View llRepackShareLeft;
    private View llRepackShareRight;
    private ImageView ivRepackShareLeft;
    private ImageView ivRepackShareRight;
    private TextView tvRedpackName;
    private TextView tvRedpackNameTips;
    private ImageView ivTitle;
    private ImageView ivInnerIcon;
    private ImageView ivAnimBg;
    private ImageView ivAnimStar;
    private ImageView ivRedpackAvatar;
    private ImageView ivRedpackIcon;
    private LuckyDrawTimeDownView timeDownView;
    private LuckyDrawPriceView pvInner;
    private ImageView ivRedpackBg;
    private ImageView ivRedpackFg;
    private View clAll;


    /**
     * Set through setCodeInfo, setPrizeInfo and setInvitePopup; each scene reads only its own
     * bean, and only once, in onCreate.
     */
    private LuckyDrawCodeInfoBean codeInfoBean;
    private LuckyDrawPrizeInfoBean prizeInfoBean;
    private LuckyDrawHomeBean.DataBean.InvitePopopBean invitePopupBean;

    /**
     * Background image URLs, written by whichever setter ran last. They are read only in
     * bindViews, so changing them after onCreate has no visible effect.
     */
    private String popupImg;
    private String popupHongbaoImg1;
    private String popupHongbaoImg2;

    /**
     * Created only in the draw-code scene, so it stays null in the other scenes; dismiss checks
     * for that.
     */
    private Handler countdownHandler;
    /**
     * Open time in seconds; updateCountdown multiplies it by 1000 to compare against server time
     * in milliseconds.
     */
    private long countdownEndTime = 0;

    /**
     * Replaced by a new spinner on every save attempt and dismissed by captureView after the
     * bitmap has been written.
     */
    private CustomizecLoadingProgress loadingProgress;


    /**
     * The layout is inflated here rather than in onCreate, so dialogView already exists when
     * setContentView runs. The inherited window can be null, hence the check before its background
     * is made transparent.
     */
    public LuckyDrawDialog(@NonNull Context context, String scene) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window dialogWindow = window;
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lucky_draw, null);
        this.scene = scene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views exist only after setContentView, and both updateSceneView and
        // playEntranceAnimation use fields that bindViews fills.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        bindViews();
        updateSceneView();
        playEntranceAnimation();
    }

    @Override
    public void show() {
        super.show();
        // Once the dialog is shown, back and outside touches no longer close it. Only the close
        // button, the countdown reaching zero, or a code call to dismiss remains.
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        // A null token removes every pending message, so no countdown tick runs after the dialog
        // has closed.
        super.dismiss();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    //根据弹窗场景，更新界面
    private void updateSceneView() {
        // Each case returns early when its bean or bean data is missing, leaving the inflated
        // layout unchanged and no buttons bound.
        switch (scene) {
            case "scene_invite_friend":
                if (invitePopupBean == null) {
                    return;
                }
                ivTitle.setVisibility(View.INVISIBLE);
                ivInnerIcon.setVisibility(View.GONE);
                ivRedpackIcon.setVisibility(View.GONE);
                ivRedpackAvatar.setVisibility(View.GONE);
                timeDownView.setVisibility(View.GONE);

                pvInner.setPrizeModel("");
                tvInnerTitle.setText(invitePopupBean.getTitle());
                tvInnerTips.setText(invitePopupBean.getCode_text());

                tvRedpackTips.setText(invitePopupBean.getDesc());

                bindButtons(invitePopupBean.getButton_list());
                break;
            case "scene_invite_code_get":
                if (codeInfoBean == null || codeInfoBean.getData() == null) {
                    return;
                }

                // The title is an image URL, loaded into ivTitle through ImageLoadHelper with
                // placeholder resource 0.
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) codeInfoBean.getData().getTitle(), ivTitle, 0);

                ivInnerIcon.setVisibility(View.GONE);
                ivRedpackIcon.setVisibility(View.GONE);
                ivRedpackAvatar.setVisibility(View.GONE);
                // The countdown view is made visible only in this scene; the other two hide it.
                timeDownView.setVisibility(View.VISIBLE);

                tvInnerTitle.setText(codeInfoBean.getData().getOpen_text());
                tvInnerTitle.setTextColor(Color.parseColor("#88380F"));
                tvInnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                tvInnerTips.setText(codeInfoBean.getData().getOpen_time_prefix());

                tvRedpackTips.setText(codeInfoBean.getData().getDesc());

                pvInner.setPrizeModel(codeInfoBean);

                bindButtons(codeInfoBean.getData().getButton_list());

                // The end time comes from the bean as a string and is parsed to a long in seconds.
                countdownEndTime = StringUtils2.parseLongOrZero(codeInfoBean.getData().getOpen_time());
                // The no-argument Handler binds to the looper of the thread running onCreate. Each
                // tick redraws the remaining time and then schedules the next one a second later.
                countdownHandler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == MSG_COUNTDOWN) {
                            updateCountdown();
                            // A tick is scheduled only while the dialog is showing and none is
                            // pending. This keeps the chain at one message per second even if
                            // MSG_COUNTDOWN is sent again from elsewhere.
                            if (!isShowing() || countdownHandler.hasMessages(MSG_COUNTDOWN)) {
                                return;
                            }
                            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        }
                    }
                };
                // The first tick runs at once, so the remaining time appears without waiting one
                // second.
                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                break;
            case "scene_reward_get":
                if (prizeInfoBean == null || prizeInfoBean.getData() == null) {
                    return;
                }
                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) prizeInfoBean.getData().getTitle(), ivTitle, 0);

                ivInnerIcon.setVisibility(View.VISIBLE);
                ivRedpackIcon.setVisibility(View.VISIBLE);
                tvRedpackName.setVisibility(View.VISIBLE);
                tvRedpackNameTips.setVisibility(View.VISIBLE);
                ivRedpackAvatar.setVisibility(View.VISIBLE);
                timeDownView.setVisibility(View.GONE);

                ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) prizeInfoBean.getData().getAvatar(), ivRedpackAvatar, 0);
                tvRedpackName.setText(prizeInfoBean.getData().getNickname());
                tvRedpackNameTips.setText(prizeInfoBean.getData().getDesc());

                tvInnerTitle.setText(prizeInfoBean.getData().getPrize_name());
                tvInnerTitle.setTextColor(Color.parseColor("#FF002A"));
                tvInnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                tvInnerTips.setText(prizeInfoBean.getData().getOpen_text());

                //奖品列表
                if (ObjectChecks.isNotEmpty(prizeInfoBean.getData().getPrize_list())) {
                    // The first prize fills the pvInner view from the layout, and every further
                    // prize gets a new view appended to llInnerPrizeInfo. For a list of three,
                    // pvInner shows index 0 and two views are added for indexes 1 and 2.
                    pvInner.setPrizeModel(prizeInfoBean.getData().getPrize_list().get(0));
                    if (prizeInfoBean.getData().getPrize_list().size() > 1) {
                        for (int i = 1; i < prizeInfoBean.getData().getPrize_list().size(); i++) {
                            // This local variable shadows the pvInner field; the field keeps
                            // pointing at the layout's own view.
                            LuckyDrawPriceView pvInner = new LuckyDrawPriceView(getContext());
                            pvInner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            pvInner.setPrizeModel(prizeInfoBean.getData().getPrize_list().get(i));
                            llInnerPrizeInfo.addView(pvInner);
                        }
                    }
                }

                bindButtons(prizeInfoBean.getData().getButton_list());
                break;
            default:
                break;
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the content set there. The
     * background images load only if a setter supplied non-empty URLs before onCreate.
     */
    private void bindViews() {
        clAll = findViewById(R.id.cl_all);
        llInnerPrizeInfo = (LinearLayout) findViewById(R.id.ll_inner_prize_info);
        tvInnerTitle = (TextView) findViewById(R.id.tv_inner_title);
        tvInnerTips = (TextView) findViewById(R.id.tv_inner_tips);
        tvRedpackTips = (TextView) findViewById(R.id.tv_redpack_tips);
        llRedpackShareParent = findViewById(R.id.ll_redpack_share_parent);
        tvRepackShareLeft = (TextView) findViewById(R.id.tv_repack_share_left);
        tvRepackShareRight = (TextView) findViewById(R.id.tv_repack_share_right);
        llRepackShareLeft = findViewById(R.id.ll_repack_share_left);
        llRepackShareRight = findViewById(R.id.ll_repack_share_right);
        ivRepackShareLeft = (ImageView) findViewById(R.id.iv_repack_share_left);
        ivRepackShareRight = (ImageView) findViewById(R.id.iv_repack_share_right);
        tvRedpackName = (TextView) findViewById(R.id.tv_redpack_name);
        tvRedpackNameTips = (TextView) findViewById(R.id.tv_redpack_name_tips);
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        ivInnerIcon = (ImageView) findViewById(R.id.iv_inner_icon);
        ivAnimBg = (ImageView) findViewById(R.id.iv_anim_bg);
        ivAnimStar = (ImageView) findViewById(R.id.iv_anim_star);
        ivRedpackAvatar = (ImageView) findViewById(R.id.iv_redpack_avatar);
        ivRedpackIcon = (ImageView) findViewById(R.id.iv_redpack_icon);
        timeDownView = (LuckyDrawTimeDownView) findViewById(R.id.timedown_view);
        pvInner = (LuckyDrawPriceView) findViewById(R.id.pv_inner);
        ivRedpackBg = (ImageView) findViewById(R.id.iv_redpack_bg);
        ivRedpackFg = (ImageView) findViewById(R.id.iv_redpack_fg);

        findViewById(R.id.iv_inner_close).setOnClickListener(v -> dismiss());
        // Both button containers route to this dialog's onClick, which reads the URL that
        // bindButtons stored in each container's tag.
        llRepackShareLeft.setOnClickListener(this);
        llRepackShareRight.setOnClickListener(this);

        //更新弹窗背景
        if (StringUtil.isNotEmpty(popupImg)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(ivAnimBg.getContext(), (Object) popupImg, ivAnimBg, 0);
        }
        if (StringUtil.isNotEmpty(popupHongbaoImg1)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(ivAnimBg.getContext(), (Object) popupHongbaoImg1, ivRedpackBg, 0);
        }
        if (StringUtil.isNotEmpty(popupHongbaoImg2)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(ivAnimBg.getContext(), (Object) popupHongbaoImg2, ivRedpackFg, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two bottom button containers are handled here. A container whose tag is not a
        // String, such as a button with no tag, ignores the click.
        switch (v.getId()) {
            case R.id.ll_repack_share_left:
            case R.id.ll_repack_share_right: {
                if (v.getTag() instanceof String) {
                    String clickUrl = (String) v.getTag();
                    switch (scene) {
                        // In the invite scene every button URL is navigated; there is no save
                        // action in this scene.
                        case "scene_invite_friend":
                            NavigationHelper.handleUrl(clickUrl, getContext());
                            break;
                        case "scene_invite_code_get":
                            // The fixed save-album URL triggers a local image save instead of
                            // navigation; any other URL goes to NavigationHelper.
                            if ("obdario://luckydraw_save_album".equals(clickUrl)) {
                                saveCodeImage();
                            } else {
                                NavigationHelper.handleUrl(clickUrl, getContext());
                            }
                            break;
                        case "scene_reward_get":
                            if ("obdario://luckydraw_save_album".equals(clickUrl)) {
                                savePrizeImage();
                            } else {
                                NavigationHelper.handleUrl(clickUrl, getContext());
                            }
                            break;
                    }
                }
                break;
            }
        }
    }

    //保存抽奖码图片
    private void saveCodeImage() {
        // Without code data there is nothing to render, so the click is ignored.
        if (codeInfoBean == null || codeInfoBean.getData() == null) {
            return;
        }

        //保存图片需要有存储权限
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without write permission, this opens the permission screen through ARouter and
            // stops. The user has to tap the button again after granting permission.
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
            return;
        }

        // A non-cancelable spinner covers the wait for both image loads plus the fixed delay in
        // captureView.
        loadingProgress = new CustomizecLoadingProgress(getContext());
        loadingProgress.setCancelable(false);
        loadingProgress.initLoading();
        loadingProgress.showLoading();

        LuckyDrawSaveView saveView = new LuckyDrawSaveView(getContext());
        // One flag per image listener, held in an array so the anonymous listeners can change it.
        // Capture starts when the second of the two loads finishes, whether it succeeded or
        // failed. For example, the first load completes and gives [true,false], so nothing
        // happens; the second then fails, giving [true,true], and captureView runs. Cancellation
        // sets no flag.
        boolean[] hasLoaded = new boolean[]{false, false};
        saveView.loadCodeInfo(codeInfoBean, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                hasLoaded[0] = true;
                if (hasLoaded[1]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hasLoaded[0] = true;
                if (hasLoaded[1]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                hasLoaded[1] = true;
                if (hasLoaded[0]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hasLoaded[1] = true;
                if (hasLoaded[0]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    //保存中奖信息图片
    private void savePrizeImage() {
        // Mirrors saveCodeImage, but renders the prize data through loadPrizeInfo. It uses the
        // same permission check, spinner and two-flag wait before capturing.
        if (prizeInfoBean == null || prizeInfoBean.getData() == null) {
            return;
        }

        //保存图片需要有存储权限
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The same permission redirect as for the code image; no save happens on this tap.
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
            return;
        }

        loadingProgress = new CustomizecLoadingProgress(getContext());
        loadingProgress.setCancelable(false);
        loadingProgress.initLoading();
        loadingProgress.showLoading();

        LuckyDrawSaveView saveView = new LuckyDrawSaveView(getContext());
        // Index 0 tracks the first listener passed to loadPrizeInfo and index 1 the second;
        // capture runs once both have reported.
        boolean[] hasLoaded = new boolean[]{false, false};
        saveView.loadPrizeInfo(prizeInfoBean, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                hasLoaded[0] = true;
                if (hasLoaded[1]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hasLoaded[0] = true;
                if (hasLoaded[1]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                hasLoaded[1] = true;
                if (hasLoaded[0]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hasLoaded[1] = true;
                if (hasLoaded[0]) {
                    captureView(saveView);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    //底部按钮
    private void bindButtons(List<ButtonListBean> list) {
        // Both buttons start hidden, so a null or empty list shows no buttons at all. Item 0 fills
        // the left button, item 1 the right, and any later items are ignored. A null item leaves
        // its side hidden.
        llRepackShareLeft.setVisibility(View.GONE);
        llRepackShareRight.setVisibility(View.GONE);

        if (ObjectChecks.isNotEmpty(list)) {
            ButtonListBean button1 = list.get(0);
            if (button1 != null) {
                llRepackShareLeft.setVisibility(View.VISIBLE);
                tvRepackShareLeft.setText(button1.getText());
                if (StringUtil.isNotEmpty(button1.getImg())) {
                    ivRepackShareLeft.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(ivRepackShareLeft.getContext(), (Object) button1.getImg(), ivRepackShareLeft, 0);
                } else {
                    ivRepackShareLeft.setVisibility(View.GONE);
                }
                // The tag holds the button's click URL, which onClick compares against the
                // save-album URL or passes to NavigationHelper.
                llRepackShareLeft.setTag(button1.getTag());
            }

            if (list.size() > 1) {
                ButtonListBean button2 = list.get(1);
                if (button2 != null) {
                    llRepackShareRight.setVisibility(View.VISIBLE);
                    tvRepackShareRight.setText(button2.getText());
                    if (StringUtil.isNotEmpty(button2.getImg())) {
                        ivRepackShareRight.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().displayWithPlaceholder(ivRepackShareRight.getContext(), (Object) button2.getImg(), ivRepackShareRight, 0);
                    } else {
                        ivRepackShareRight.setVisibility(View.GONE);
                    }
                    llRepackShareRight.setTag(button2.getTag());
                }
            } else {
                // Reached only when the list has exactly one item. The parent row then gets 18 dp
                // of horizontal padding on each side around the single button.
                llRedpackShareParent.setPadding(DensityUtils.dip2px(getContext(), 18), 0, DensityUtils.dip2px(getContext(), 18), 0);
            }
        }
    }

    //弹窗出现动画：背景、星星、内容区域依次放大弹出
    private void playEntranceAnimation() {
        //背景入场动画，之后持续旋转
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(ivAnimBg, "scaleX", 0.0f, 1.05f);
        oa1.setDuration(300);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(ivAnimBg, "scaleY", 0.0f, 1.05f);
        oa2.setDuration(300);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(ivAnimBg, "scaleX", 1.05f, 1f);
        oa3.setDuration(100);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(ivAnimBg, "scaleY", 1.05f, 1f);
        oa4.setDuration(100);
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(ivAnimBg, "rotation", 0f, 360f);
        oa5.setInterpolator(new LinearInterpolator());
        oa5.setDuration(11000);
        oa5.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(oa1).with(oa2);
        // Timeline: from 0 to 300 ms the background scales from 0 to 1.05, from 300 to 400 ms it
        // settles back to 1, and from 400 ms it rotates linearly, one full turn every 11 s,
        // repeating without end.
        animatorSet1.play(oa3).with(oa4).after(oa1).before(oa5);
        animatorSet1.start();

        //星星入场动画
        ObjectAnimator oa8 = ObjectAnimator.ofFloat(ivAnimStar, "alpha", 0f, 1f);
        oa8.setDuration(100);
        // The star starts at scale 440/500 = 0.88 rather than 0, so it grows only slightly while
        // fading in.
        ObjectAnimator oa10 = ObjectAnimator.ofFloat(ivAnimStar, "scaleX", 440f / 500f, 1.05f);
        oa10.setDuration(100);
        ObjectAnimator oa11 = ObjectAnimator.ofFloat(ivAnimStar, "scaleY", 440f / 500f, 1.05f);
        oa11.setDuration(100);
        ObjectAnimator oa12 = ObjectAnimator.ofFloat(ivAnimStar, "scaleX", 1.05f, 1f);
        oa12.setDuration(400);
        ObjectAnimator oa13 = ObjectAnimator.ofFloat(ivAnimStar, "scaleY", 1.05f, 1f);
        oa13.setDuration(400);
        AnimatorSet animatorSet4 = new AnimatorSet();
        animatorSet4.play(oa8).with(oa10).with(oa11);
        // With the 200 ms start delay, the star fades in and grows to 1.05 between 200 and 300 ms,
        // then settles to 1 by 700 ms.
        animatorSet4.play(oa12).with(oa13).after(oa8);
        animatorSet4.setStartDelay(200);
        animatorSet4.start();

        //内容区域先隐藏，延迟后放大弹出
        clAll.setVisibility(View.INVISIBLE);
        // The content is hidden first so it does not flash at full size before its delayed pop-in.
        // It appears at 100 ms, scales from 0 to 1.05 by 400 ms and settles to 1 by 600 ms.
        clAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                clAll.setVisibility(View.VISIBLE);
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(clAll, "scaleX", 0f, 1.05f);
                oa1.setDuration(300);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(clAll, "scaleY", 0f, 1.05f);
                oa2.setDuration(300);
                ObjectAnimator oa3 = ObjectAnimator.ofFloat(clAll, "scaleX", 1.05f, 1f);
                oa3.setDuration(200);
                ObjectAnimator oa4 = ObjectAnimator.ofFloat(clAll, "scaleY", 1.05f, 1f);
                oa4.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(oa1).with(oa2);
                animatorSet.play(oa3).with(oa4).after(oa1);
                animatorSet.start();
            }
        }, 100);
    }

    //更新倒计时
    private void updateCountdown() {
        // Server time in seconds is converted to milliseconds and subtracted from the end time,
        // also converted to ms. For example, an end time of 1000100 s and a now of 1000040 s give
        // remain = 60000 ms. An end time of 0 gives a negative remainder, so the dialog closes on
        // the first tick.
        long now = CommonUtils.getServerTimeSeconds() * 1000L;
        long remain = countdownEndTime * 1000 - now;
        timeDownView.setRemainingTime(remain);
        // The isShowing check keeps a late tick from calling dismiss on a dialog that is already
        // closed.
        if (remain <= 0 && isShowing()) {
            dismiss();
        }
    }


    /**
     * After a fixed 2000 ms delay, the off-screen view, never attached to a window, is measured
     * and laid out by hand so it has a size to draw at. It is then drawn into an ARGB_8888 bitmap
     * of that size and saved, and the spinner is dismissed.
     */
    private void captureView(LuckyDrawSaveView view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.measure(ApplicationBase.screenWidth, ApplicationBase.screenHeight);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                saveBitmap(bitmap);
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * bitmap保存到本地
     */
    private void saveBitmap(Bitmap bitmap) {
        // The file name is pic_save_ followed by the current time in ms, plus a .jpg suffix, so
        // repeated saves do not overwrite each other. mkdir creates only the last directory level;
        // if that fails, the method returns with no toast and no file.
        String savefilename = "pic_save_" + System.currentTimeMillis();
        File file = new File(FileManager.PIC_SAVE_PATH);
        if (!file.exists()) {
            if (!file.mkdir()) {
                return;
            }
        }
        savefilename = savefilename + ".jpg";
        file = new File(file, savefilename);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Full JPEG quality (100). Any exception while writing is printed, and the gallery
            // step and toast still follow.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            // The written file is registered with the system gallery through the application
            // context rather than the dialog's context.
            ImageUtils.saveToGallery(ApplicationBase.appContext, file.getAbsolutePath());
        }
        ToastUtil.showToast("已保存至手机系统相册");
    }

    /**
     * Also copies the three popup image URLs from the code data, replacing any set earlier. With
     * null data, the bean is stored and the image fields are left as they were.
     */
    public void setCodeInfo(LuckyDrawCodeInfoBean codeInfoBean) {
        this.codeInfoBean = codeInfoBean;
        if (codeInfoBean != null && codeInfoBean.getData() != null) {
            this.popupImg = codeInfoBean.getData().getPopup_img();
            this.popupHongbaoImg1 = codeInfoBean.getData().getPopup_hongbao_img_1();
            this.popupHongbaoImg2 = codeInfoBean.getData().getPopup_hongbao_img_2();
        }
    }

    /**
     * Works like setCodeInfo for the prize scene: stores the bean and, when data is present, takes
     * over the three popup image URLs.
     */
    public void setPrizeInfo(LuckyDrawPrizeInfoBean prizeInfoBean) {
        this.prizeInfoBean = prizeInfoBean;
        if (prizeInfoBean != null && prizeInfoBean.getData() != null) {
            this.popupImg = prizeInfoBean.getData().getPopup_img();
            this.popupHongbaoImg1 = prizeInfoBean.getData().getPopup_hongbao_img_1();
            this.popupHongbaoImg2 = prizeInfoBean.getData().getPopup_hongbao_img_2();
        }
    }

    /**
     * Stores only the invite bean; this scene's background images must come from setPopupImages.
     */
    public void setInvitePopup(LuckyDrawHomeBean.DataBean.InvitePopopBean invitePopupBean) {
        this.invitePopupBean = invitePopupBean;
    }

    /**
     * Overwrites all three background URLs, even with null or empty values, which bindViews then
     * skips. Call order against setCodeInfo or setPrizeInfo decides which URLs win.
     */
    public void setPopupImages(String popupImg, String popupHongbaoImg1, String popupHongbaoImg2) {
        this.popupImg = popupImg;
        this.popupHongbaoImg1 = popupHongbaoImg1;
        this.popupHongbaoImg2 = popupHongbaoImg2;
    }
}
