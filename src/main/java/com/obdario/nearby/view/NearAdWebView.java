/*
 * Web-based ad panel for the nearby page that loads its URL at most once per reset and toggles a
 * default placeholder layout inherited from the base class. The loaded flag ties the calls
 * together: handleSchemeUrl sets it after loading, initGifHelper and initWebView clear it, and
 * initClients hides the placeholder text only while it is set.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CustomWebView;

/**
 * 附近页面的在线广告控件
 */
public class NearAdWebView extends CustomWebView {

    /**
     * True after handleSchemeUrl has loaded a URL; until it is reset, later calls only make the
     * view visible.
     */
    private boolean loaded = false;

    public NearAdWebView(@NonNull Context context) {
        this(context, null);
    }

    public NearAdWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearAdWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStatus();
    }

    private void applyDefaultStatus() {
        setDefaultStatus(true);
    }

    public void handleSchemeUrl(String url) {
        setVisibility(VISIBLE);
        // Further URLs are ignored while loaded is true, even if they differ from the first one.
        if (!loaded) {
            if (getWebview() != null) {
                getWebview().setVisibility(VISIBLE);
            }
            loadUrl(url);
            loaded = true;
        }

    }

    public void initGifHelper() {
        loaded = false;
    }

    /**
     * @return 默认页面不可见时返回 true，否则调用 hideWebView() 并返回 false
     * @description 重置加载状态，默认页面可见时恢复默认文字
     */
    public boolean initWebView() {
        // Clears loaded first, so the next handleSchemeUrl call loads again.
        initGifHelper();
        if (defaultLayout.getVisibility() == VISIBLE) {
            // Text is only restored when tvWall exists, and the button row comes back only when
            // that entry has a link or a button label.
            if (defaultText.getVisibility() == GONE && tvWall != null) {
                defaultText.setVisibility(VISIBLE);
                if ( StringUtils2.isNotEmpty( tvWall.getTv_url() ) || StringUtils2.isNotEmpty(tvWall.getTv_button_desc() )) {
                    llLayout.setVisibility(VISIBLE);
                }
            }
        }
        // A default layout that is INVISIBLE takes the else branch along with VISIBLE, so only
        // GONE returns true.
        if (defaultLayout.getVisibility() == GONE) {
            return true;
        } else {
            hideWebView();
            return false;
        }
    }

    /**
     * @description 已加载时隐藏默认页面
     */
    public void initClients() {
        if (loaded) {
            defaultText.setVisibility(GONE);
            llLayout.setVisibility(GONE);
        }
    }

}
