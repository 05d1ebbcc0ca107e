/*
 * Shows a ZjFragment full-screen inside a FrameLayout with a generated id, and closes the page on
 * back. The fragment is attached in a posted Runnable after the content view is set; a failure
 * there or a failure to post sets result code 1 and finishes.
 */
package com.zj.zjsdkplug.internal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.util.Logger2;

public class NewsActivity extends ActivityProxy {
    public static final String TAG = "NewsActivity";

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public void onCreate(final Bundle bundle) {
        FrameLayout rootView = new FrameLayout(getActivity());
        final int containerId = View.generateViewId();
        rootView.setId(containerId);
        getActivity().setContentView(rootView);
        try {
            rootView.post(new Runnable() { // from class: com.zj.zjsdkplug.internal.activity.NewsActivity.1
                @Override // java.lang.Runnable
                public void run() {
                    ZjFragment fragment = new ZjFragment();
                    // The fragment's arguments are the Bundle handed to onCreate.
                    fragment.setArguments(bundle);
                    try {
                        NewsActivity.this.attachFragment(fragment, containerId);
                    } catch (Throwable e) {
                        Logger2.warn(NewsActivity.TAG, "start fragment error", e);
                        NewsActivity.this.getActivity().setResult(1);
                        NewsActivity.this.getActivity().finish();
                    }

                }
            });
        } catch (Throwable e) {
            Logger2.warn(TAG, "create activity error", e);
            getActivity().setResult(1);
            getActivity().finish();
        }
    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public boolean onKeyDown(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back finishes without setting a result, so the caller gets whatever result was last set,
        // by default canceled.
        getActivity().finish();
        return true;
    }
}
