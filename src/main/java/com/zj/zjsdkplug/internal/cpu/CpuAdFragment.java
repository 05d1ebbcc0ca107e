/*
 * Hosts a CpuAdView inside a fragment and forwards its status to two optional listeners. The host
 * supplies the interaction listener, the event listener and the slot data through onEvent; the
 * view is built once in onCreateView from the fragment arguments and privacy settings, and data is
 * requested in onViewReady. Lifecycle hooks pass pause, resume, destroy and back-key events to the
 * view, and small-video playback states from the landing page become ContentItem callbacks.
 */
package com.zj.zjsdkplug.internal.cpu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdkplug.internal.fragment.BaseFragment2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;

import java.util.Map;

public class CpuAdFragment extends BaseFragment2 implements CpuAdView.CpuAdViewInternalStatusListener {

    public static final String EMPTY_STRING = "";
    public static final String ARG_CHANNEL_KEY = "bb";

    public AdEventListener adListener;
    public AdSlot2 adData;
    public static final String EMPTY_STRING_2 = "";
    public CpuAdView cpuAdView;
    public ZjContentVideo.InteractionListener interactionListener;
    public String posId;
    public String subChannelId;
    public int channelId;

    /**
     * Event codes for onEvent: 9527 sets a listener, chosen by the object's type, and 9528 sets
     * the slot data.
     */
    public static final int MSG_SET_LISTENER = 9527;
    public static final int MSG_SET_AD_DATA = 9528;

    @Override
    public void readArguments(Bundle args) {
        // posId and subChannelId are both read under EMPTY_STRING, so they receive the same
        // string; channelId is 0 when absent, as Bundle.getInt returns.
        posId = args.getString(EMPTY_STRING);
        channelId = args.getInt(ARG_CHANNEL_KEY);
        subChannelId = args.getString(EMPTY_STRING);
    }

    @Override
    public void setup(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and returned again whenever the fragment's view is recreated;
        // "locknews" is "1" when personalized recommendation is on, else "0".
        if (cpuAdView == null) {
            CPUWebAdRequestParam cpuWebAdRequestParam = new CPUWebAdRequestParam.Builder()
                    .setLpFontSize(CpuLpFontSize.REGULAR)
                    .setLpDarkMode(false)//自定义化信息流内嵌落地页夜间模式
                    .setCustomUserId(PrivacyConfig.SingletonHolder.getInstance().getUuid())//用户id
                    .setSubChannelId(subChannelId)
                    .addExtra("locknews", PrivacyConfig.SingletonHolder.getInstance().isPersonalizedRecommend() ? "1" : "0")
                    .build();
            cpuAdView = new CpuAdView(requireContext(), posId, channelId, cpuWebAdRequestParam, this);
        }
        return cpuAdView;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        // Data is requested on every view-ready pass, after which the host hears onPageEnter.
        this.cpuAdView.requestData();
        if (interactionListener != null) {
            interactionListener.onPageEnter();
        }
    }

    @Override
    public boolean onBackPressed(int keyCode) {
        // Only the back key goes to the view; its return value tells the caller whether the press
        // was consumed, and false lets default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cpuAdView != null) {
                return cpuAdView.onKeyBackDown(keyCode, null);
            }
        }
        return false;
    }

    @Override
    public void afterDestroyView() {
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    @Override
    public void afterDestroy() {
        if (interactionListener != null) {
            interactionListener.onPageLeave();
        }
        // Detaches the view from its parent so the kept instance can be added to a container
        // again.
        if (cpuAdView != null && cpuAdView.getParent() != null) {
            ((ViewGroup) cpuAdView.getParent()).removeView(cpuAdView);
        }
    }

    @Override
    public void afterPause() {
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void afterResume() {
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }

    @Override
    public void onEvent(int msg, final Object obj) {
        // An object of neither listener type, or any other code, is ignored.
        if (msg == MSG_SET_LISTENER) {
            if (obj instanceof ZjContentVideo.InteractionListener) {
                this.interactionListener = (ZjContentVideo.InteractionListener) obj;
            } else if (obj instanceof AdEventListener) {
                this.adListener = (AdEventListener) obj;
            }

        }
        if (msg == MSG_SET_AD_DATA) {
            if (obj instanceof AdSlot2) {
                this.adData = (AdSlot2) obj;
            }

        }
    }

    /**
     * 加载数据失败
     */
    @Override
    public void loadDataError(String arg0) {
        // Both listeners get code 993006 with the view's message; adData is null here if no 9528
        // event arrived.
        if (interactionListener != null) {
            interactionListener.onZjAdShowError(new ZjAdError(993006, arg0));
        }
        if (adListener != null) {
            adListener.onAdError(adData, 993006, arg0);
        }
    }

    /**
     * 广告曝光时回调
     */
    @Override
    public void onAdImpression(String s) {
    }

    /**
     * 当广告落地页关闭时回调
     */
    @Override
    public void onExitLp() {

    }

    /**
     * 当资讯内容曝光时回调
     */
    @Override
    public void onContentImpression(String s) {

    }

    /**
     * 当资讯内容点击时回调
     */
    @Override
    public void onContentClick() {

    }

    /**
     * 落地页广告点击回调
     */
    @Override
    public void onAdClick() {

    }

    /**
     * 落地页内容状态回调，将小视频的播放状态转发给互动监听
     */
    @Override
    public void onLpContentStatus(Map<String, Object> adapterStatus) {
        if (interactionListener == null) {
            return;
        }
        // Only small-video statuses are forwarded; an act other than the four below is ignored.
        if (adapterStatus != null && "smallvideo".equals(adapterStatus.get("type"))) {
            Object contentId = adapterStatus.get("contentId");
            Object act = adapterStatus.get("act");
            Object vduration = adapterStatus.get("vduration");

            if (act instanceof String) {
                switch ((String) act) {
                    case "vpause":
                        interactionListener.onVideoPaused(buildContentItem(contentId, vduration));
                        break;
                    case "vstart":
                        interactionListener.onVideoStart(buildContentItem(contentId, vduration));
                        break;
                    case "vresume":
                        interactionListener.onVideoResume(buildContentItem(contentId, vduration));
                        break;
                    case "vcomplete":
                        interactionListener.onVideoCompleted(buildContentItem(contentId, vduration));
                        break;
                }
            }
        }
    }

    /**
     * Mistyped fields fall back to defaults: a non-String id becomes empty, and a duration that is
     * not an Integer, such as a Long 30, becomes 0; type is always 1.
     */
    public static ZjContentVideo.ContentItem buildContentItem(Object contentId, Object vduration) {
        ZjContentVideo.ContentItem contentItem = new ZjContentVideo.ContentItem();
        contentItem.id = contentId instanceof String ? ((String) contentId) : "";
        contentItem.type = 1;
        try {
            contentItem.videoDuration = vduration instanceof Integer ? (int) vduration : 0;
        } catch (Throwable ignore) {
        }
        return contentItem;
    }
}
