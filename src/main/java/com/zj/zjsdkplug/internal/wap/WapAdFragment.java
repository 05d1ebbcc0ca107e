/*
 * Shows a WapView page inside a fragment and passes its reward, error and title events to a single
 * static WapAdListener. The container and WapView are built on the first createView and reused
 * afterwards. Data is requested once the view is ready, and pause, resume and view destruction are
 * forwarded to the WapView. Because listener is static, setting it affects every instance of this
 * fragment.
 */
package com.zj.zjsdkplug.internal.wap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sealh.wapsdk.WapView;
import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

import com.zj.zjsdkplug.internal.fragment.BaseFragment2;

public class WapAdFragment extends BaseFragment2 {
    public static final String EMPTY_URL = "";
    public static final String EMPTY_TITLE = "";
    public String url;
    public String placementId;
    public WapView wapView;
    public FrameLayout container;
    public static WapAdListener listener;


    @Override
    public boolean onBackPressed(int keyCode) {
        // Only the back key is handed to the WapView, and its return value decides whether the
        // press is consumed.
        if (wapView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            return wapView.onBackPressed();
        }
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps one container and one WapView for the fragment's lifetime, so a
        // recreated view shows the same page.
        if (this.container == null) {
            this.container = new FrameLayout(requireContext());
            initWapView();
        }
        return this.container;
    }

    @Override
    public void setup(Bundle t) {

    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        if (wapView != null) {
            wapView.requestData();
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        this.url = arguments.getString(EMPTY_URL, "");
        this.placementId = arguments.getString(EMPTY_URL, "");
    }


    @Override
    public void afterDestroyView() {
        if (wapView != null) {
            wapView.onDestroy();
        }
    }

    @Override
    public void afterDestroy() {
        // The reused container is emptied and detached from its parent when the fragment is
        // destroyed.
        this.container.removeAllViews();
        if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(container);
        }
    }

    @Override
    public void afterPause() {
        if (wapView != null) {
            wapView.onPause();
        }
    }

    @Override
    public void afterResume() {
        if (wapView != null) {
            wapView.onResume();
        }
    }

    /**
     * url and placementId are used as they stand when this runs, so arguments must be read before
     * the first createView.
     */
    public final void initWapView() {
        wapView = new WapView(requireContext(), url, placementId, new WapRewardListener() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onReward();
                }
            }
        }, new WapStatusListener() {
            @Override
            public void loadDataError() {
                if (listener != null) {
                    // A data-load failure is reported with code 990003 and an empty message.
                    listener.onError(990003, "");
                }
            }

            @Override
            public void onTitleChanged(String title) {
                if (listener != null) {
                    listener.onTitleChanged(title);
                }
            }
        });
        if (container != null) {
            container.removeAllViews();
            container.addView(wapView);
        }
    }

    public interface WapAdListener {
        void onError(int code, String msg);

        void onReward();

        void onTitleChanged(String title);
    }
}
