/*
 * Shows a full-screen web ad by moving the WebView held in the static MainTabActivity.adWebView
 * into this activity's container. The close button appears at once, or after a delay in seconds
 * taken from the "duration" intent extra. The back key is swallowed, so the close button's
 * finish() is the only exit this class offers. The static instance field points at the live
 * activity from onCreate until onDestroy. onDestroy also empties the container, which detaches the
 * shared WebView so it can be attached to a parent again.
 */
package com.obdario.ad.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.FeatureGate;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;

/**
 * web广告activity
 */
public class WebAdDialogActivity extends BaseActivity {
    public static WebAdDialogActivity instance = null;
    private RelativeLayout adContainer;
    private TextView closeButton;
    private String duration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added; Android throws if this runs
        // after setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (FeatureGate.isEnabled()) {
            addWindowFlags();
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_ad_dialog);
        setRootViewFitsSystemWindows(false);
        getActivityHelper().setEnabled(false);
        instance = this;

        duration = getIntent().getStringExtra("duration");
        adContainer = (RelativeLayout)findViewById(R.id.ad_box);//广告View

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);//调整宽高
        //设置广告view
        if (MainTabActivity.adWebView != null) {
            // A View can have only one parent, and addView throws if the WebView is still attached
            // elsewhere, so it is detached first; the cast assumes that parent is a
            // RelativeLayout.
            if(MainTabActivity.adWebView.getParent()!=null){
                ((RelativeLayout) MainTabActivity.adWebView.getParent()).removeView(MainTabActivity.adWebView);
            }
            adContainer.removeAllViews();
            adContainer.addView(MainTabActivity.adWebView,layoutParams);
        }

        closeButton = (TextView) findViewById(R.id.close);
        // The extra must be present, since equals is called on it directly; exactly "0" means no
        // wait.
        if (duration.equals("0")) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // The delay is in milliseconds, so a duration of "5" gives 5 * 1000 = 5000 ms before
            // the button becomes visible.
            closeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, StringUtils2.parseInt(duration) * 1000);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        instance = null;
        // Clears the container, which detaches the shared WebView from this activity before it is
        // destroyed.
        adContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the ad cannot be dismissed before the close button is
        // shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
