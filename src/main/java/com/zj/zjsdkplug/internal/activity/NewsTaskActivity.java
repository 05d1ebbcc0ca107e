/*
 * Hosts a news task page: a NewsAdapter loads news content into a generated-id FrameLayout under
 * an action bar, and the page reports a close result to the launcher. onCreate sets up the layout
 * and title, then posts setupNews, which reads ids from the intent extras and starts the load.
 * ZjNewsListener callbacks mark success, map errors to close codes and forward lifecycle events to
 * the adapter. Back presses are offered to the adapter first.
 */
package com.zj.zjsdkplug.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdkplug.internal.ad3.NewsAdapter;

import java.util.Locale;

public class NewsTaskActivity extends ActivityProxy implements ZjNewsListener {
    public int containerId;
    /**
     * Null until setupNews runs; every use checks for null.
     */
    public NewsAdapter newsView;
    public boolean taskDone;

    public final void loadNewsAd(String adId, String userId) {
        this.newsView = new NewsAdapter(getActivity(), adId, this);
        this.newsView.setUserId(userId);
        this.newsView.loadAd(containerId);
    }

    @Override
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        // Only the menu item with this id is treated as back; other items return false.
        if (item == null || item.getItemId() != 16908332) {
            return false;
        }
        onKeyDown(KeyEvent.KEYCODE_BACK);
        return true;
    }

    public final void sendCloseResult(int code, String msg) {
        Intent i = new Intent();
        i.putExtra("event", "close");
        // Builds the same message shape as the other task pages, for example
        // {"code":-2,"msg":"NullPointerException","task":false}.
        i.putExtra("msg", String.format(Locale.getDefault(), "{\"code\":%d,\"msg\":\"%s\",\"task\":%b}", Integer.valueOf(code), msg, Boolean.valueOf(this.taskDone)));
        getActivity().setResult(Activity.RESULT_OK, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FrameLayout newsLayout = new FrameLayout(getActivity());
        this.containerId = View.generateViewId();
        newsLayout.setId(this.containerId);
        showActionBar();
        // The title stays until onSuccess replaces it.
        getActivity().setTitle("请按照提示完成任务");
        getActivity().setContentView(newsLayout);
        try {
            newsLayout.post(new Runnable() {
                public final void run() {
                    NewsTaskActivity.this.setupNews();
                }
            });
        } catch (Throwable e) {
            // Code -1 is used only when posting fails.
            sendCloseResult(-1, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        NewsAdapter adapterNewsAd = this.newsView;
        // If the adapter consumes back, the page stays open; otherwise a code 0 result is set and
        // the page finishes.
        if (adapterNewsAd == null || !adapterNewsAd.onBackPressed()) {
            sendCloseResult(0, null);
            getActivity().finish();
            return true;
        }
        return true;
    }

    public final void setupNews() {
        try {
            Bundle args = getActivity().getIntent().getExtras();
            // Missing extras throw here and close the page with code -2.
            loadNewsAd(args.getString("a"), args.getString("b"));
        } catch (Throwable e) {
            sendCloseResult(-2, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    @Override
    public void onFinished() {
        if (this.newsView != null) {
            try {
                this.newsView.onDestroy();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onStarted() {
        if (this.newsView != null) {
            try {
                this.newsView.onPause();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onPaused() {
        if (this.newsView != null) {
            try {
                this.newsView.onResume();
            } catch (Throwable e) {
            }
        }

    }

    @Override
    public void onSuccess() {
        this.taskDone = true;
        // The result is updated while the page stays open, so a later back reports task true.
        this.sendCloseResult(0, (String) null);
        this.getActivity().setTitle("任务已完成");
    }

    @Override
    public void onZjAdClicked(String data) {
    }

    @Override
    public void onZjAdError(ZjAdError adError) {
        int errorCode;
        if (adError.getErrorCode() == 0) {
            // Code 0 from the SDK becomes -5, keeping 0 for normal closes.
            errorCode = -5;
        } else {
            errorCode = adError.getErrorCode();
        }

        this.sendCloseResult(errorCode, adError.getErrorMsg());
        this.getActivity().finish();
    }
}
