/*
 * Shows, hides and removes one banner ad in a FrameLayout held in a static field shared by all
 * calls. On first show, showBanner builds the container, hands it to the bridge and posts
 * loadBanner; later shows only make it visible again. The provider's load, error, show and click
 * callbacks reach the bridge as event types 2, 1, 3 and 4 on channel 11.
 */
package com.zj.zjsdkplug.internal.actions;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdkplug.internal.ad3.SuspendAdProvider;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class BannerAction {

    @SuppressLint("StaticFieldLeak")
    public static FrameLayout bannerContainer;

    public static FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public static FrameLayout setBannerContainer(FrameLayout container) {
        bannerContainer = container;
        return container;
    }

    public static void loadBannerFrom(JsBridge bridge, String posId, String userId) {
        loadBanner(bridge, posId, userId);
    }

    /**
     * Reads bannerContainer when it runs, so the provider gets whatever container is current at
     * that moment. The user object carries only the user id.
     */
    public static void loadBanner(final JsBridge bridge, String posId, String userId) {
        SuspendAdProvider adProvider = new SuspendAdProvider(bridge.activity, posId, bannerContainer, new ZjUser(userId, "", ""), new ZjAdListener() {
            @Override
            public void onZjAdLoaded() {
                bridge.dispatchEvent(11, JsBridge.buildEvent(2));
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                bridge.dispatchEvent(11, JsBridge.buildErrorResult(1, zjAdError));
            }

            @Override
            public void onZjAdShow() {
                bridge.dispatchEvent(11, JsBridge.buildEvent(3));
            }

            @Override
            public void onZjAdClicked() {
                bridge.dispatchEvent(11, JsBridge.buildEvent(4));
            }


        });
        adProvider.load();
    }

    /**
     * Returns 7 when a remove or hide finds no banner, and 0 otherwise. The view work is posted to
     * the container's queue, so 0 means the work is scheduled rather than done.
     */
    public static int showBanner(final JsBridge bridge, final ActionParams params) {
        // 移除广告，就是将容器移除
        if (params.remove) {
            // 还没初始化
            if (bannerContainer == null || bannerContainer.getParent() == null) {
                return 7;
            }
            // Captured in a final local so the posted task acts on this container even if the
            // field changes before it runs.
            final FrameLayout container = bannerContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    ViewGroup parent = (ViewGroup) container.getParent();
                    if (parent != null) {
                        parent.removeView(container);
                    }
                    // Clears the field only if no newer container replaced it meanwhile, so a
                    // banner created after this remove survives.
                    if (bannerContainer == container) {
                        bannerContainer = null;
                    }
                }
            });
            return 0;
        }

        // 2.隐藏广告，就是将容器隐藏
        if (params.hide) {
            // banner尚未创建
            if (bannerContainer == null) {
                // Hide only needs the field to be set; a container that is no longer attached is
                // still marked gone.
                return 7;
            }
            final FrameLayout container = bannerContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.GONE);
                }
            });
            return 0;
        }

        // With a container already present, params such as posId, size and margins are ignored and
        // the banner is just shown again.
        if (bannerContainer == null) {
            // 1.创建广告容器
            bannerContainer = new FrameLayout(bridge.activity);
            // Size and top-left margins come from params. For example, width 600, height 150 and
            // marginTop 40 give a 600x150 box 40 pixels below the parent's top, for a parent that
            // honours margins.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(params.width, params.height);
            mp.setMargins(params.marginLeft, params.marginTop, 0, 0);
            bannerContainer.setLayoutParams(mp);
            bridge.reattachView(bannerContainer);
            bannerContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner(bridge, params.posId, params.userId);
                }
            });
        } else {
            final FrameLayout container = bannerContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                }
            });
        }
        return 0;
    }
}
