/*
 * Shows a full-screen dialog for a successful guard, with an SVGA background. showResult fills the
 * avatars, level badge and texts from the result, then loads the "shouhu" SVGA. If the load
 * succeeds, it shows the dialog, pops the content in and plays the background once; if the load
 * fails, it only pops the content in. On both paths the end of the animation clears the animating
 * flag, reveals the close hint, tells the listener and schedules a dismiss 5 s later, and taps on
 * the layout close the dialog only while animating is false. show, dismiss and detach keep
 * ActivityLifecycleManager.resumeFlag in step with the dialog, and dismiss also hands off any
 * animation stored in ApplicationBase.pendingXgthmlAnim.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class ChatGuardSucceedDialog extends BaseDialog {

    /**
     * Svga背景图
     */
    private SVGAImageView guardianBgView;
    /**
     * 中间内容布局
     */
    private RelativeLayout contentLayout;
    /**
     * 窗口总布局
     */
    private RelativeLayout allLayout;
    /**
     * 头像
     */
    private ImageView guardianPersonImage;
    private ImageView watchAvatarImage;
    /**
     * 等级logo
     */
    private ImageView levelLogoImage;
    /**
     * 等级提示
     */
    private TextView levelHintText;
    /**
     * 守护提示
     */
    private TextView guardianHintText;
    /**
     * 关闭提示文本
     */
    private TextView closeHintText;
    /**
     * 是否显示守护Toast
     */
    private boolean showToast = false;


    public ChatGuardSucceedDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog2);
    }


    public ChatGuardSucceedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        // The window is null-checked before styling; its background is made transparent and the
        // dialog is centred.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Outside taps do not cancel the dialog; it closes through the allLayout click listener or
        // a dismiss call.
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_guardian_succeed, null);
        // The content view is sized from the screen size recorded in ApplicationBase, through the
        // base dialog's adapt helpers.
        setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        contentLayout = contentView.findViewById(R.id.content_layout);
        guardianBgView = contentView.findViewById(R.id.guardian_bg_liv);
        // A single loop means onFinished in the SVGA callback marks the one end of the background
        // animation.
        guardianBgView.setLoops(1);
        guardianBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        allLayout = contentView.findViewById(R.id.all_layout);
        guardianPersonImage = contentView.findViewById(R.id.guardian_person_iv);
        watchAvatarImage = contentView.findViewById(R.id.watch_avatar_iv);
        levelLogoImage = contentView.findViewById(R.id.leve_logo_iv);
        levelHintText = contentView.findViewById(R.id.leve_hint_tv);
        guardianHintText = contentView.findViewById(R.id.guardian_hint_tv);
        closeHintText = contentView.findViewById(R.id.close_hint_tv);
        closeHintText.setVisibility(View.GONE);
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while animating is true; showResult sets the flag before
                // loading and onAnimationFinished clears it.
                if (!animating)
                    dismiss();
            }
        });
        // The content starts hidden and is revealed only by the scale-in in showResult.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // resumeFlag goes back to false here and in onDetachedFromWindow, so it is true only
        // between show and either of these.
        ActivityLifecycleManager.resumeFlag = false;
        // The pending animation is handed off only when pendingInit is set and an animation is
        // stored. The hand-off runs 2000 ms after dismiss, on a Handler bound to the calling
        // thread's looper.
        if (ApplicationBase.pendingInit && ApplicationBase.pendingXgthmlAnim != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the user is logged in, the animation goes out as a broadcast with the
                    // showXgthmlAnimation action; if not, XGTHMLGiftDialogActivity is started from
                    // the application instance.
                    if (ApplicationBase.loggedInFlag) {
                        Intent intent = new Intent(BroadcastActions.showXgthmlAnimation);
                        intent.putExtra("xgthmlAnim", ApplicationBase.pendingXgthmlAnim);
                        ApplicationBase.instance.sendBroadcast(intent);
                    } else {
                        Intent xgthml = new Intent(ApplicationBase.instance, XGTHMLGiftDialogActivity.class);
                        xgthml.putExtra("xgthmlAnim", ApplicationBase.pendingXgthmlAnim);
                        // Starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        xgthml.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(xgthml);
                    }
                    // Both pending fields are cleared after the hand-off, so a later dismiss does
                    // not replay the same animation.
                    ApplicationBase.pendingInit = false;
                    ApplicationBase.pendingXgthmlAnim = null;
                }
            }, 2000);

        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ActivityLifecycleManager.resumeFlag = false;
    }

    @Override
    public void show() {
        super.show();
        ActivityLifecycleManager.resumeFlag = true;
    }
    /**
     * 是否播放中
     */
    private boolean animating;

    /**
     * Read only in showResult, where it allows the success toast.
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * 动画回调
     */
    private AnimationFrameLayout.AnimationListener animationCallback;

    public void setAnimationCallback(AnimationFrameLayout.AnimationListener animationCallback) {
        this.animationCallback = animationCallback;
    }

    /**
     * 显示结果
     */
    public void showResult(WatchGuardUserResult result) {
        // Each view is null-checked, but result itself is used without a check, so it must not be
        // null.
        if (guardianPersonImage != null) {
            ImageLoadHelper.getInstance().loadImageWithDefaultOption(context, (Object) result.getWatch_avatar(),
                    guardianPersonImage);
        }
        if (watchAvatarImage != null) {
            ImageLoadHelper.getInstance().loadImageWithDefaultOption(context, (Object) result.getAvatar(),
                    watchAvatarImage);
        }
        if (levelLogoImage != null) {
            // The level is parsed from a string. Below 8 picks the level0 icon, 8 and 9 the level1
            // icon, and 10 or more the level2 icon, so "9" picks level1.
            int level = StringUtils2.parseInt(result.getWatch_honor_level());
            if (level < 8) {
                levelLogoImage.setImageResource(R.drawable.popup_guard_level0_big_icon);
            } else if (level < 10) {
                levelLogoImage.setImageResource(R.drawable.popup_guard_level1_big_icon);
            } else {
                levelLogoImage.setImageResource(R.drawable.popup_guard_level2_big_icon);
            }
        }
        if (levelHintText != null) {
            levelHintText.setText(result.getWatch_honor());
        }
        if (guardianHintText != null) {
            // The title is parsed as HTML, so markup in it is shown as styled text.
            guardianHintText.setText(Html.fromHtml(result.getTitle()));
        }
        // The descriptor for the background SVGA is read from preferences as JSON.
        String shouhuSvgaJson = PreferenceStore.getInstance().getString4("common_key_svga_json_shouhu");
        SvgaListBean shouhuSvgaItem = new GsonParser().fromJson(shouhuSvgaJson, SvgaListBean.class);
        boolean isPlay;
        // The success toast shows, if showToast is set, when the descriptor is missing or has an
        // empty name or URL, or when SvgaManager reports it not downloaded; the SVGA load below
        // runs either way.
        if (shouhuSvgaItem == null || TextUtils.isEmpty(shouhuSvgaItem.getName()) || TextUtils.isEmpty(shouhuSvgaItem.getUrl())) {
            isPlay = true;
        } else {
            isPlay = !SvgaManager.getInstance().isSvgaDownloaded(shouhuSvgaItem);
        }
        if (isPlay) {
            if (showToast) {
                ToastUtil.show("守护成功");
            }
        }
        if (guardianBgView != null) {
            // animating is set before the asynchronous load, so taps cannot dismiss the dialog
            // until one of the callbacks below has finished.
            animating = true;
            SvgaManager.getInstance().loadSvga(context, "shouhu", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                    if (animationCallback != null) {
                        // The listener hears of the start only on this path; the error path
                        // reports the end but never the start.
                        animationCallback.onAnimationStart();
                    }
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                        // The content pops in: both axes go from 0 to 1.2 and settle at 1
                        // together, within 800 ms.
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0f, 1.2f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0f, 1.2f, 1f);
                        //创建组合动画
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(scaleXAnimator).with(scaleYAnimator);//两个动画同时开始
                        animatorSet.setDuration(800);//动画时间
                        animatorSet.start();//开始动画
                    }
                    // The callback is set before playback starts at stepToFrame, so onFinished of
                    // the single loop reaches onAnimationFinished.
                    guardianBgView.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {
                            onAnimationFinished();
                            // The dialog closes itself 5000 ms after the background ends, with the
                            // close hint visible in the meantime.
                            guardianBgView.postDelayed(() -> dismiss(), 5000);
                        }
                    });
                    guardianBgView.setVideoItem(svgaVideoItem);
                    // Rewinds to frame 0 and plays; show() follows, so on this path the dialog
                    // appears once the SVGA is ready.
                    guardianBgView.stepToFrame(0, true);
                    show();
                }

                @Override
                public void onError() {
                    // Without the SVGA, the end of the 800 ms scale-in takes the place of
                    // onFinished: it clears animating, shows the close hint, tells the listener
                    // and schedules the same 5000 ms dismiss.
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0f, 1.2f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0f, 1.2f, 1f);
                        //创建组合动画
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(scaleXAnimator).with(scaleYAnimator);//两个动画同时开始
                        animatorSet.setDuration(800);//动画时间
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                onAnimationFinished();
                                guardianBgView.postDelayed(() -> dismiss(), 5000);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        //开始动画
                        animatorSet.start();//开始动画
                    }
                }
            });
        }

    }

    /**
     * 动画播放结束
     */
    private void onAnimationFinished() {
        // This end step is shared by both load paths; after it, a tap on the layout dismisses the
        // dialog.
        animating = false;
        if (closeHintText != null) {
            closeHintText.setVisibility(View.VISIBLE);
        }
        if (animationCallback != null) {
            animationCallback.onAnimationEnd();
        }
    }
}
