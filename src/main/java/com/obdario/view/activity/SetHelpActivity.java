/*
 * Hosts a SetHelpFragment in a frame container created in code, and passes the intent extras to it
 * as arguments. For game pages (common_key_is_game_web) the window goes full screen, a
 * JsAndroidInterface is attached to the fragment's WebView, and the back key asks for
 * confirmation. On other pages back first walks the web history. A static instance points to the
 * most recently created activity.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * 帮助、说明与 H5 游戏页：extras（url、helpName、title、withdraw_type）交给 SetHelpFragment 加载；
 * common_key_is_game_web 为 true 时全屏，退出前先确认。
 */
@Route(path = "/app/SetHelpActivity")
public class SetHelpActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so
     * destroying an older instance does not clear a newer one.
     */
    public static SetHelpActivity instance;

    /**
     * Read once in onCreate. It decides the back-key handling and whether
     * ApplicationBase.isGameWebShowing is reset on destroy.
     */
    boolean isGameWeb;

    JsAndroidInterface jsInterface;

    private SetHelpFragment helpFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = getIntent();
        isGameWeb = intent.getBooleanExtra("common_key_is_game_web", false);
        // Either flag hides the system bars.
        if (isGameWeb || intent.getBooleanExtra("common_key_full_screen_web", false)) {
            hideSystemUi();
        }
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets findFragmentById find the restored fragment after the activity is
        // recreated.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // The fragment is added only on first creation. On restore the fragment manager brings it
        // back itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            helpFragment = new SetHelpFragment();
            helpFragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
            // commitNow runs the transaction before returning instead of queuing it.
            getSupportFragmentManager().beginTransaction().add(container.getId(), helpFragment).commitNow();
        } else {
            helpFragment = (SetHelpFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
        // The interface is attached only if the WebView exists at this point. Otherwise
        // jsInterface stays null and restartGame does nothing.
        if (isGameWeb && helpFragment != null && helpFragment.getWebView() != null) {
            jsInterface = new JsAndroidInterface(helpFragment.getWebView());
            // 页面脚本以 window.android 调用
            helpFragment.getWebView().addJavascriptInterface(jsInterface, "android");
        }
    }

    /** 全屏：隐藏状态栏与导航栏 */
    public void hideSystemUi() {
        // IMMERSIVE_STICKY keeps the bars hidden and lets a swipe show them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void restartGame() {
        // Does nothing unless this is a game page whose interface was attached.
        if (jsInterface != null) {
            jsInterface.nativeCallWeb(JsAndroidInterface.FUC_GAME_RESTART);
        }
    }

    public void shareWeibo(ShareEntity shareEntity) {
        // The share entity is stored in the fragment before the share screen opens.
        if (helpFragment != null) {
            helpFragment.setShareEntity(shareEntity);
        }
        // 分享页由 more 模块提供（ParseJsonData 在本页未打开时同样打开它）
        Intent intent = new Intent();
        // The share screen is started by class name, so there is no compile-time reference to it.
        intent.setClassName(this, "com.obdario.more.view.ShareUsActivity");
        intent.putExtra("shareEntity", shareEntity);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On game pages back is always consumed and only shows the confirmation.
            // SetHelpDialogListener handles the choice.
            if (isGameWeb) {
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                dialogs.setTitle("温馨提醒");
                dialogs.setMessageText("确定退出游戏吗？");
                dialogs.setButtonTexts("继续游戏", "退出", null);
                dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new SetHelpDialogListener(this));
                dialogs.show();
                return true;
            }
            WebView webView = helpFragment == null ? null : helpFragment.getWebView();
            // On other pages back steps through the WebView history first, and falls back to the
            // default behaviour at the first page.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (isGameWeb) {
            // Only game pages reset the application-wide flag.
            ApplicationBase.isGameWebShowing = false;
        }
    }
}
