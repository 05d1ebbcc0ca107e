/*
 * Shows one news channel page as a CpuAdView wrapped in a FrameLayout. readArguments must run
 * before setup, because setup builds the ad view from the placement, channel type and sub-channel
 * fields. setup must in turn run before onCreateView4, which adds the ad view and requests its
 * data. Pause, resume and view teardown are forwarded to the ad view. Content impressions, clicks,
 * landing-page scrolls and landing-page exits are reported to the static NewsFragment.taskView, as
 * event 0 for impressions, scrolls and exits and event 1 for clicks.
 */
package com.zj.zjsdkplug.internal.news5;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.fragment.BaseFragment2;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Map;

public class CpuNewsFragment extends BaseFragment2 implements CpuAdView.CpuAdViewInternalStatusListener {
    public FrameLayout container;
    public CpuAdView cpuAdView;

    public String placementId;
    public String subChannelId;
    public int channelType;

    @Override
    public void setup(Bundle savedInstanceState) {

        // The custom user id comes from PrivacyConfig, and the sub-channel comes from
        // readArguments.
        CPUWebAdRequestParam mCpuWebAdRequestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(PrivacyConfig.SingletonHolder.getInstance().getUuid())
                .setSubChannelId(subChannelId)
                .build();
        // requireContext can return null when the host has no context.
        cpuAdView = new CpuAdView(requireContext(), placementId, channelType, mCpuWebAdRequestParam, this);
    }

    @Override
    public boolean onBackPressed(int keyCode) {
        // Only KEYCODE_BACK is forwarded, with no KeyEvent; any other key reports the back press
        // as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && cpuAdView != null) {
            return cpuAdView.onKeyBackDown(keyCode, null);
        }
        return false;
    }

    @Override
    public View onCreateView4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same container is returned when the view is recreated, so requestData runs once per
        // instance.
        if (this.container != null) {
            return this.container;
        }
        this.container = new FrameLayout(requireContext());

        this.container.addView(cpuAdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        if (cpuAdView != null) {
            cpuAdView.requestData();
        }
        return this.container;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // The keys match what NewsFragment.buildTabs writes: KEY_APP_ID holds the app id,
        // KEY_CHANNEL_LIST holds the channel id, and KEY_PLACEMENT_ID holds the placement id.
        placementId = savedInstanceState.getString(NewsFragment.KEY_APP_ID, "");
        try {
            // For example, "1001" parses to 1001, while "" or "abc" throws NumberFormatException
            // and falls back to 1022.
            channelType = Integer.parseInt(savedInstanceState.getString(NewsFragment.KEY_CHANNEL_LIST, ""));
        } catch (NumberFormatException nfe) {
            channelType = 1022;
        }
        subChannelId = savedInstanceState.getString(NewsFragment.KEY_PLACEMENT_ID, "");
    }

    @Override
    public void afterDestroyView() {
        if (null != cpuAdView) {
            // The ad view is released with the page's view, but the field keeps its reference.
            cpuAdView.onDestroy();
        }
    }

    @Override
    public void afterDestroy() {
        // Detaching the container from its parent matters because onCreateView4 returns this same
        // container later, and Android refuses to add a view that still has a parent.
        if(container != null){
            container.removeAllViews();
            if(container.getParent() != null){
                ((ViewGroup)container.getParent()).removeView(container);
            }
        }
    }

    @Override
    public void afterPause() {
        if (null != cpuAdView) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void afterResume() {
        if (null != cpuAdView) {
            cpuAdView.onResume();
        }
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdImpression(String s) {

    }

    @Override
    public void onContentImpression(String s) {
        // taskView is static and may be null if NewsFragment made no countdown or was destroyed.
        if (NewsFragment.taskView != null) {
            NewsFragment.taskView.onEvent(0);
        }
    }

    @Override
    public void onContentClick() {
        if (NewsFragment.taskView != null) {
            NewsFragment.taskView.onEvent(1);
        }
    }

    @Override
    public void onLpContentStatus(Map<String, Object> map) {
        if (NewsFragment.taskView != null) {
            //onLpContentStatus的状态为scroll时就认为可用
            try {
                // Only an "act" value of "scroll" counts, and a non-String value fails the cast
                // and is logged.
                if (map.containsKey("act")) {
                    String act = (String) map.get("act");
                    if ("scroll".equals(act)) {
                        NewsFragment.taskView.onEvent(0);
                    }
                }
            } catch (Throwable e) {
                Logger2.error(ZjSdk.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onExitLp() {
        // Leaving a landing page is counted the same way as a content impression.
        if (NewsFragment.taskView != null) {
            NewsFragment.taskView.onEvent(0);
        }
    }

    @Override
    public void loadDataError(String errorMsg) {
        Logger2.debug("NewsAd", "loadDataError: " + errorMsg);
    }
}
