/*
 * Plays a full-screen animation for the entity passed as "xgthmlAnim", using one of two frame
 * layouts. The xg frame is used when the entity type is 0 or it carries no upgrade info; otherwise
 * the th frame is used. Both frames share frameCallback, and any event from either one fades the
 * th frame out and closes the screen. Each time the screen is filled it also refreshes whichever
 * medal list screen matches the medal page style, through static instances, and posts an event on
 * the event bus.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.view.ThMlUpdateFrameLayout;
import com.obdario.live.view.XgThMlUpdateFrameLayout;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

public class XGTHMLGiftDialogActivity extends BaseObdaRioActivity {
    private XGTHMLAnimEntity animEntity;
    private XgThMlUpdateFrameLayout xgFrame;
    private ThMlUpdateFrameLayout thFrame;

    /**
     * Every event closes the screen, whatever its type or data; the th fade-out is skipped once
     * onDestroy has cleared thFrame.
     */
    private EventCallback frameCallback = new EventCallback() {
        @Override
        public void onEvent(int type, Object data) {
            if (thFrame != null) {
                thFrame.playFadeOut();
            }
            finish();
        }

        @Override
        public void onEventWithArgs(int type, Object data, Object data1, Object data2) {

        }
    };

    /**
     * 填充
     */
    private void applyAgreementSettings() {
        // With a null entity neither frame changes visibility, but the medal refresh and the event
        // below still run.
        if (animEntity != null) {
            // Example: type 0 always picks the xg frame; type 1 picks the th frame only when
            // upgrade info is present. Exactly one frame is left visible.
            if (animEntity.getType() == 0 || animEntity.getUpgradeInfoBean() == null) {
                thFrame.setVisibility(View.GONE);
                xgFrame.setVisibility(View.VISIBLE);
                playXgAnimation(xgFrame, animEntity);
            } else {
                thFrame.setVisibility(View.VISIBLE);
                xgFrame.setVisibility(View.GONE);
                playThAnimation(thFrame, animEntity);
            }
        }

        // Medal page style "2" reloads medals and the coin count on the new list screen; any other
        // style advances the gift animation and requests coins on the older one. Each step is
        // skipped when that screen's static instance is null.
        if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())){
            if (GetMedalListNewActivity.instance != null) {
                GetMedalListNewActivity.instance.loadMedals(true, "");
                GetMedalListNewActivity.instance.refreshGoldCoin();
            }
        }else {
            if (GetMedalListActivity.instance != null) {
                GetMedalListActivity.instance.playNextGiftAnimation();
                GetMedalListActivity.instance.requestGoldCoin();
            }
        }
        // This event is posted every time the method runs, whichever frame was chosen.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0194"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgthml_layout);
        StatusBarUtil.setTransparentStatusBar(this);
        animEntity = (XGTHMLAnimEntity) getIntent().getSerializableExtra("xgthmlAnim");
        xgFrame = findViewById(R.id.xgthml_framelayout);
        // Callbacks are attached before applyAgreementSettings starts an animation, so a frame can
        // close the screen from its first event.
        xgFrame.setCallback(frameCallback);
        thFrame = findViewById(R.id.thml_framelayout);
        thFrame.setCallback(frameCallback);

        applyAgreementSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting, hiding and then nulling the frames lets the callback and the Back handler,
        // which check thFrame for null, skip the fade-out after destruction.
        if (xgFrame != null) {
            xgFrame.resetAnimation();
            xgFrame = null;
        }

        if (thFrame != null) {
            thFrame.hideLayout();
            thFrame = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the th fade-out and then hands the key to the superclass as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (thFrame != null) {
                thFrame.playFadeOut();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen in both
        // directions; it is set again on every start.
        getWindow().setLayout(-1, -1);
    }

    /**
     * 播放新的动画
     */
    private void playXgAnimation(XgThMlUpdateFrameLayout frameLayout, XGTHMLAnimEntity animEntity) {
        // The frame receives the entity before startAnimation builds and returns the animator.
        frameLayout.setModel(animEntity);
        Animator valueAnimator = frameLayout.startAnimation();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 播放新的动画
     */
    private void playThAnimation(ThMlUpdateFrameLayout frameLayout, XGTHMLAnimEntity animEntity) {
        frameLayout.setModel(animEntity);
        // The entrance starts 200 ms after the model is set. The check below is needed because the
        // screen may finish or be destroyed during that delay, for example through a frame event.
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                Animator valueAnimator = frameLayout.playEntranceAnimation();
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });

            }
        }, 200);
    }
}
