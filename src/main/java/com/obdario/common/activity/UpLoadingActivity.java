/*
 * Shows a full-screen waiting screen with a spinning image and a percentage while AuthStateManager
 * reports progress, then opens a follow-up screen and closes itself. onCreate stores the launch
 * extras and calls initViews. initViews registers a listener on the AuthStateManager singleton,
 * which this screen shares with other code. When that listener's onReady fires, jumpToTarget picks
 * the next screen from the "index" extra. The listener is cleared on ready and again in onDestroy,
 * and Back is swallowed while the screen is up.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.user.model.UserInfo;

public class UpLoadingActivity extends Activity {

    private TextView progressText;
    private TextView showText;
    private ImageView loadingImage;
    /**
     * Route chosen by jumpToTarget: 0 opens the anchor screen, 1 opens beauty settings, 2 opens
     * the call screen, and any other value just finishes.
     */
    private int targetIndex;
    private UserInfo userInfo;
    private String calledUserId;
    private boolean callOut;
    private String callId;
    private boolean fromMatch;
    private Animation loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is prepared and the title removed before super.onCreate and setContentView,
        // because window features must be requested before any content is set.
        ActivityUtils2.prepareWindow(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These call extras are only passed on by jumpToTarget when index is 2; absent string
        // extras stay null and are forwarded as null.
        fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        targetIndex = getIntent().getIntExtra("index", 0);
        calledUserId = getIntent().getStringExtra("called_userid");
        callOut = getIntent().getBooleanExtra("call_out", false);
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upload_layout);
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        // Clearing the shared listener stops AuthStateManager from calling back into this
        // destroyed screen if onReady never came.
        AuthStateManager.getInstance().setListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both report the key as handled, so Back cannot close this screen while
        // loading is under way.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (loadingAnimation != null) {
            // Reset before start makes the animation replay from its first frame on every resume,
            // including after a return from the background.
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void jumpToTarget() {
        // Example: index 1 starts BeautySettingActivity with the current beauty model under
        // KEY_TYPE, and nothing else is started.
        if (targetIndex == 0) {
            Intent route = new Intent(UpLoadingActivity.this, LiveActivityRouter.getInstance().getAnchorActivity());
            route.putExtra("role", 1);
            startActivity(route);
        } else if (targetIndex == 1) {
            Intent activity = new Intent(UpLoadingActivity.this, BeautySettingActivity.class);
            activity.putExtra("KEY_TYPE", AVChatManager.getInstance().getBeautyModel());
            startActivity(activity);
        } else if (targetIndex == 2) {
            // Outgoing calls (call_out true) pass role 2 together with the peer's userinfo;
            // incoming calls pass role 1 and no userinfo.
            if (callOut){
                startActivity(new Intent(ApplicationBase.applicationContext, ChatCallVideoManager.getCallActivityClass())
                        .putExtra("called_userid", calledUserId)
                        .putExtra("call_out", callOut)
                        .putExtra("userinfo", userInfo)
                        .putExtra("role", 2)
                        .putExtra("KEY_CALL_ID", callId)
                        .putExtra("fromMatch", fromMatch)
                );
            }else {
                startActivity(new Intent(ApplicationBase.applicationContext, ChatCallVideoManager.getCallActivityClass())
                        .putExtra("called_userid", calledUserId)
                        .putExtra("call_out", callOut)
                        .putExtra("role", 1)
                        .putExtra("fromMatch", fromMatch)
                        .putExtra("KEY_CALL_ID", callId)
                );
            }
        }

        // finish runs for every index, including ones that match no branch, so this screen never
        // stays behind the target.
        finish();
    }


    public void initViews(){
        progressText = (TextView) findViewById(R.id.text_process);
        showText = (TextView) findViewById(R.id.text_show);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.wait_animation);
        // The animation is bound to the image here; onResume restarts it and onDestroy cancels it.
        loadingImage.setAnimation(loadingAnimation);

        AuthStateManager.getInstance().setListener(new AuthStateManager.BeautyListener() {

            @Override
            public void onProgress(int duration, int position) {
                // The shown percentage is the integer mean of the two values: duration 40 and
                // position 60 give "50%", and 41 and 60 give 101/2, also "50%".
                String value = (position + duration) / 2 + "%";
                // Passing false sends the text through runOnUiThread, so this callback does not
                // have to arrive on the UI thread.
                updateProgress(value, false);
            }

            @Override
            public void onReady() {
                // The listener is removed before navigating, so later callbacks no longer reach
                // this screen.
                AuthStateManager.getInstance().setListener(null);
                runOnUiThread(() -> jumpToTarget());
            }

            @Override
            public void onFailed() {
                // A failure is only reported; the screen keeps waiting and does not navigate.
                BuglyHelper.reportHint("美颜设置", "美颜配置下载失败");
            }
        });
    }

    /**
     * With setRealValue true the text is written directly, so the caller must already be on the UI
     * thread; with false the write is posted to it. Both paths skip the write before initViews has
     * bound the view.
     */
    public void updateProgress(final String text, boolean setRealValue) {
        if (setRealValue) {
            if (progressText != null) {
                progressText.setText(String.valueOf(text));
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (progressText != null) {
                        progressText.setText(String.valueOf(text));
                    }
                }
            });
        }
    }

    public void setTipText(String text) {
        // Empty text, as judged by StringUtils2.isNotEmptyValue, or an unbound view leaves the
        // current tip unchanged.
        if (showText != null && StringUtils2.isNotEmptyValue(text)) {
            showText.setText(text);
        }
    }
}
