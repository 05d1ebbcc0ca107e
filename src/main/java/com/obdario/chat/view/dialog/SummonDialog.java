/*
 * Shows a modal dialog that lets the user summon another chat member, built from a
 * `SummonCheckBean` that callers set together with the chat and summoner ids before `show()`.
 * `show()` subscribes the dialog to the default EventBus, and `onCreate` attaches the inflated
 * layout, wires the click listeners, starts a looping pulse on the heart button, loads an SVGA
 * animation and fills the texts. A heart click branches on the bean's `hasMoney` flag: it opens a
 * common dialog, sends a summon message through `ChatModuleManager`, or opens the bean's tag link
 * through `NavigationHelper`. `dismiss()` stops the pulse and unsubscribes, and the EventBus key
 * `EVENT_CODE_0139` also closes the dialog.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * `show` and `dismiss` check for this annotation by reflection, and because this class carries it,
 * both always register or unregister with the default EventBus.
 */
@EventRegister
@SuppressLint("NewApi")
public class SummonDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private TextView contentText;
    private LinearLayout lineContainer;
    private View heartLayout;
    private TextView heartText;
    private ImageView heartIcon;
    private View checkLayout;
    private ImageView checkIcon;
    private TextView checkText;
    private TextView moneyText;

    private RensaVioSVGAImageView svgaImage;
    private String defaultText = "思念在每时每刻，想她就召唤她，召唤将通 知对方立即上线，快速回复你";

    /**
     * Created in `startHeartAnimation` and restarted after every run; `dismiss` cancels it and
     * sets it to null, and that null is what ends the restart loop.
     */
    private ValueAnimator heartAnimator;
    private String summonerId;
    private String chatId;
    private int firstState = -1;
    private int secondState = -1;
    private int thirdState = -1;
    private int fourthState = -1;
    /**
     * While this is null, the views keep their layout text and a heart click does nothing.
     */
    private SummonCheckBean checkBean;

    /**
     * The root view is inflated here, before `onCreate`, so that `onCreate` can attach it. Back
     * presses and outside touches are disabled, so the dialog closes only through `dismiss` calls.
     */
    public SummonDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        rootView = LayoutInflater.from(context).inflate(R.layout.summon_dialog, null);
    }

    private void handleHeartClick(){
        if (checkBean!=null&&checkBean.getData()!=null){
            // A value of "0" opens the common dialog and closes this one without sending anything.
            if ("0".equals(checkBean.getData().getHasMoney())){
                CommonUtils.showCommonDialog(context);
                dismiss();
                return;
            }else if ("1".equals(checkBean.getData().getHasMoney())){
                if (checkBean.getData().getSummonBean()!=null){
                    if ("1".equals(checkBean.getData().getShow_unpopup())){
                        if (checkIcon!=null){
                            // `isSelect` is always "1" or "0", so the emptiness check below always
                            // passes. The key joins a prefix, the current user id and `chatId`, so
                            // user "42" in chat "7" gives "KEY_SUMMON_POPUP427".
                            String isSelect = checkIcon.isSelected() ? "1" : "0";
                            if (StringUtils2.isNotEmpty(isSelect)){
                                PreferenceStore.getInstance().putString("KEY_SUMMON_POPUP" + UserSession.getInstance().getUserId() + chatId, isSelect);
                            }
                        }
                    }

                    SummonBean.DataBean bean = checkBean.getData().getSummonBean();
                    ChatModuleManager.getInstance().sendSummonMessage(summonerId,
                            chatId,
                            bean.getMsg(),
                            bean.getSuccess_msg(),
                            bean.getFail_msg(),
                            bean.getTime(),
                            bean.getMessage_tips(),
                            bean.getTo_button_text(),
                            bean.getTitle_text());
                }
                dismiss();
                return;
            }
        }
        // Reached only when `hasMoney` is neither "0" nor "1" (including null), because both
        // earlier branches return. The dialog stays open after the link is handled.
        if (checkBean!=null&&checkBean.getData()!=null) {
            if (context != null) {
                String link = checkBean.getData().getTag();
                // The checkbox state goes into the link as a `select_unpopup` query parameter only
                // when the checkbox row is offered.
                if ("1".equals(checkBean.getData().getShow_unpopup())){
                    if (checkIcon!=null){
                        if (checkIcon.isSelected()){
                            link +="&select_unpopup=1";
                        }else {
                            link +="&select_unpopup=0";
                        }
                    }
                }
                NavigationHelper.handleUrl(link, context);
            }
        }
    }

    /**
     * Gives a content width 60 dp narrower than the dialog width; for example, a 1080 px dialog at
     * density 3 yields 1080 − 180 = 900 px.
     */
    private int calculateWidth() {
        return getDialogWidth() - dp2px(60);
    }

    /**
     * This can run before `onCreate`: the views are still null then, so every block is skipped,
     * and the call from `onCreate` fills them later.
     */
    private void updateViews() {
        if (checkBean!=null&&checkBean.getData()!=null){
            if (contentText!=null&&lineContainer!=null){
                contentText.setText(checkBean.getData().getContent());
                rebuildLines();
            }
            if (heartText!=null){
                heartText.setText(checkBean.getData().getButton_text());
            }
            if (checkText!=null&&checkLayout!=null&&checkIcon!=null){
                // The "don't pop up again" row shows only when `show_unpopup` is "1", and its
                // initial tick comes from `select_unpopup`.
                if ("1".equals(checkBean.getData().getShow_unpopup())){
                    checkLayout.setVisibility(View.VISIBLE);
                    checkText.setText(checkBean.getData().getSelect_unpopup_text());
                    checkIcon.setSelected("1".equals(checkBean.getData().getSelect_unpopup()));
                }else {
                    checkLayout.setVisibility(View.GONE);
                }
            }
            if (moneyText!=null){
                // The subtext line is hidden whenever the bean gives no text for it.
                if (StringUtils2.isNotEmpty(checkBean.getData().getSelect_unpopup_subtext())){
                    moneyText.setText(checkBean.getData().getSelect_unpopup_subtext());
                    moneyText.setVisibility(View.VISIBLE);
                }else {
                    moneyText.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Draws one divider image under each line of the content text, so the text sits on ruled
     * lines. Old dividers are removed first, so repeated calls do not stack them.
     */
    private void rebuildLines() {
        lineContainer.removeAllViews();
        // Posted because `getLineCount` is only valid after the text view has been laid out.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (context==null) return;
                int count = contentText.getLineCount();
                int h = contentText.getLineHeight();
                for (int i = 0; i < count; i++){
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i == 0){
                        params.topMargin = DeviceInfoUtils.dpToPx(context,18.0F);
                        imageView.setLayoutParams(params);
                    }else {
                        // Later rows are spaced by the larger of 29 dp and the line height: at
                        // density 2 with a 50 px line that gives 58 px, and with a 70 px line it
                        // gives 70 px.
                        params.topMargin = Math.max(DeviceInfoUtils.dpToPx(context,29.0F),h);
                        imageView.setLayoutParams(params);
                    }
                    imageView.setImageResource(R.drawable.call_pop_line);
                    lineContainer.addView(imageView);
                }
            }
        });
    }

    /**
     * Every lookup assumes the id exists in `summon_dialog`; a missing id would throw at the
     * `setOnClickListener` calls below.
     */
    private void findViews() {
        contentText = rootView.findViewById(R.id.content_tv);
        lineContainer = rootView.findViewById(R.id.line_ll);
        heartLayout = rootView.findViewById(R.id.heart_fl);
        heartText = rootView.findViewById(R.id.heart_tv);
        heartIcon = rootView.findViewById(R.id.heart_iv);
        checkLayout = rootView.findViewById(R.id.check_ll);
        checkIcon = rootView.findViewById(R.id.check_iv);
        checkText = rootView.findViewById(R.id.check_text);
        moneyText = rootView.findViewById(R.id.money_tv);

        svgaImage = rootView.findViewById(R.id.svga_image);

        // Runs after layout so the existing params can be adjusted. The cast requires the button
        // text's parent to be a `FrameLayout`.
        heartText.post(() -> {
            if (heartText!=null&&context!=null){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) heartText.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils.dpToPx(context,21.0F);
                heartText.setLayoutParams(layoutParams);
                // With a multiplier of 0, each line height is just the 24 dp extra, whatever the
                // font size.
                heartText.setLineSpacing(DeviceInfoUtils.dpToPx(context,24.0F), 0);
            }
        });
        // 设置按钮点击事件
        rootView.findViewById(R.id.close_ll).setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        checkText.setOnClickListener(this);
        heartLayout.setOnClickListener(this);
        heartText.setOnClickListener(this);
        heartIcon.setOnClickListener(this);

    }

    /**
     * Needs `checkBean` to be set before `onCreate`, since this runs only once. Any failure is
     * printed, and the dialog still shows without the animation.
     */
    private void loadSvga() {
        try {
            if (context == null) return;
            if (checkBean == null || checkBean.getData() == null) return;
            svgaImage.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaView(context, checkBean.getData().getSvga(), svgaImage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One pulse lasts 300 ms: scale 1, down to 0.92 at about 99 ms, up to 1.05 at about 219 ms,
     * then back to 1. With the 400 ms pause before the restart, each cycle lasts about 700 ms.
     */
    private void startHeartAnimation() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.33f, .92f),
                Keyframe.ofFloat(0.73f, 1.05f),
                Keyframe.ofFloat(1f, 1f));
        heartAnimator =  new ValueAnimator() ;
        heartAnimator.setValues(scaleXHolder);
        heartAnimator.setDuration(300);
        heartAnimator.start();
        // Only a scaleX holder is defined, but its value is applied to both X and Y of the button
        // frame, icon and text, so they scale evenly.
        heartAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (isShowing()) {
                if (heartLayout!=null){
                    heartLayout.setScaleX(value);
                    heartLayout.setScaleY(value);
                }
                if (heartIcon!=null){
                    heartIcon.setScaleX(value);
                    heartIcon.setScaleY(value);
                }
                if (heartText!=null){
                    heartText.setScaleX(value);
                    heartText.setScaleY(value);
                }
            } else {
                // If the dialog is no longer showing, the animator stops itself on its next frame.
                if (heartAnimator != null) {
                    heartAnimator.cancel();
                }
            }
        });
        heartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // `ValueAnimator.cancel` also fires `onAnimationEnd`, so this runnable is posted
                // after `dismiss` too; by then `heartAnimator` is null, so no restart happens.
                heartLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()&&heartAnimator!=null){
                            heartAnimator.start();
                        }
                    }
                },400);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void dismiss() {
        // The animator is nulled after the dismiss so that any restart still pending finds null
        // and does nothing.
        super.dismiss();
        if (heartAnimator != null) {
            heartAnimator.cancel();
            heartAnimator = null;
        }
        if (SummonDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getChatId() {
        return chatId;
    }

    public SummonCheckBean getCheckBean() {
        return checkBean;
    }

    public String getSummonerId() {
        return summonerId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close row, the three heart views and the three checkbox views each act as one
        // target, so a tap anywhere on a group does the same thing.
        switch (v.getId()) {
            case R.id.close_ll:
                dismiss();
                break;
            case R.id.heart_iv:
            case R.id.heart_fl:
            case R.id.heart_tv:
                handleHeartClick();
                break;
            case R.id.check_iv:
            case R.id.check_text:
            case R.id.check_ll:
                // Only toggles the checkbox; its state is read when the heart is clicked, not
                // saved here.
                checkIcon.setSelected(!checkIcon.isSelected());
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before `findViews` and the pulse, which work on these
        // views. `loadSvga` and `updateViews` read `checkBean`, so it must be given before `show`.
        super.setContentView(rootView, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        findViews();
        startHeartAnimation();
        loadSvga();
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Any event with this key on the main thread closes the dialog, whatever its value.
        if ("EVENT_CODE_0139".equals(event.getKey())) {
            dismiss();
        }
    }



    @Override
    public void show() {
        // Registration comes after the dialog is shown and is undone in `dismiss`.
        super.show();
        if (SummonDialog.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setSummonerId(String summonerId) {
        this.summonerId = summonerId;
    }

    public void setCheckBean(SummonCheckBean checkBean) {
        this.checkBean = checkBean;
        // Unlike `setData`, this also refreshes any views that already exist.
        updateViews();
    }

    /** The check result the dialog shows (content, button text, money state, summon message). */
    public void setData(SummonCheckBean checkBean) {
        // Only stores the bean; the views pick it up when `onCreate` calls `updateViews`.
        this.checkBean = checkBean;
    }

    /** scene: the chat the summon is made from (the same id as setChatId). */
    public void setScene(String scene) {
        setChatId(scene);
    }

    /** userId: the user to summon (the same as setSummonerId). */
    public void setUserId(String userId) {
        setSummonerId(userId);
    }
}
