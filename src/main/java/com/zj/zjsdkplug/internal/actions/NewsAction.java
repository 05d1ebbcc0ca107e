/*
 * Shows, hides and removes one embedded news feed, kept in a static FrameLayout and a static
 * NewsAdapter shared by all calls. handleNews requires a fragment activity. On first show it
 * builds and attaches a container and posts createNews, which stores the adapter and loads it into
 * that container's id; later shows reload the stored adapter into the existing container. loadNews
 * is a separate path that loads without a container id and without storing the adapter. Both paths
 * send success as type 6 and errors as type 1 on channel 9.
 */
package com.zj.zjsdkplug.internal.actions;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdkplug.internal.ad3.NewsAdapter;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class NewsAction {
    @SuppressLint("StaticFieldLeak")
    public static FrameLayout newsContainer;
    public static NewsAdapter newsAd;

    public static FrameLayout getNewsContainer() {
        return newsContainer;
    }

    public static FrameLayout setNewsContainer(FrameLayout container) {
        newsContainer = container;
        return container;
    }

    public static NewsAdapter setNewsAd(NewsAdapter ad) {
        newsAd = ad;
        return ad;
    }

    /**
     * The adapter built here is not stored in newsAd, so handleNews's hide and show do not use it.
     * It loads through the no-argument loadAd.
     */
    public static void loadNews(final JsBridge bridge, final ActionParams params) {
        NewsAdapter ad = new NewsAdapter(bridge.activity, params.posId, new ZjNewsListener() {
            @Override
            public void onSuccess() {
                bridge.dispatchEvent(9, JsBridge.buildEvent(6));
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                bridge.dispatchEvent(9, JsBridge.buildErrorResult(1, zjAdError));
            }

            @Override
            public void onZjAdClicked(String source) {
            }
        });
        ad.setUserId(params.userId);
        ad.loadAd();
    }

    /**
     * Requires newsContainer to be set, since createNews loads into its id.
     */
    public static void loadNewsFrom(JsBridge bridge, String posId, String userId) {
        createNews(bridge, posId, userId);
    }

    public static int handleNews(final JsBridge bridge, final ActionParams params) {
        // 需要FragmentActivity
        if (!FragmentReflect.fragmentActivityClass.isInstance(bridge.activity)) {
            return 6;
        }

        // 移除广告，就是将容器移除
        if (params.remove) {
            // 还没初始化
            if (newsContainer == null || newsContainer.getParent() == null) {
                return 7;
            }
            final FrameLayout container = newsContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    // Container and adapter are cleared together, and only when no newer container
                    // has taken the field.
                    if (newsContainer == container) {
                        newsContainer = null;
                        newsAd = null;
                    }
                }
            });
            return 0;
        }

        // 2.隐藏广告
        if (params.hide) {
            // Hide needs only the stored adapter and leaves the container attached.
            if (newsAd != null) {
                newsAd.hideAd();
                return 0;
            }
            return 7;
        }

        // Reuse needs both fields. If either is null, a new container is built and attached, for
        // example after a remove cleared both.
        if (newsContainer != null && newsAd != null) {
            final FrameLayout container = newsContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    // A remove that ran first took the container out; nothing to load into.
                    if (newsContainer == container) {
                        newsAd.loadAd(container.getId());
                    }
                }
            });
        } else {
            // 1.创建广告容器
            newsContainer = new FrameLayout(bridge.activity);
            // Size and top-left margins come from params. The generated id set below is what the
            // adapter later loads into.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(params.width, params.height);
            mp.setMargins(params.marginLeft, params.marginTop, 0, 0);
            newsContainer.setLayoutParams(mp);
            int containerId = View.generateViewId();
            newsContainer.setId(containerId);
            bridge.reattachView(newsContainer);


            // createNews is posted so it runs after the container has been handed to the bridge,
            // and it reads newsContainer at that time.
            newsContainer.post(new Runnable() {
                @Override
                public void run() {
                    createNews(bridge, params.posId, params.userId);
                }
            });
        }

        // Show returns 0 at once; the feed's outcome arrives later as events on channel 9.
        return 0;
    }

    public static NewsAdapter getNewsAd() {
        return newsAd;
    }

    /**
     * Stores the adapter before loading so hide and reuse can reach it. The load targets the id of
     * whatever newsContainer holds at this moment, so the field must not be null.
     */
    public static void createNews(final JsBridge bridge, String posId, String userId) {
        NewsAdapter adapter = new NewsAdapter(bridge.activity, posId, new ZjNewsListener() {
            @Override
            public void onSuccess() {
                bridge.dispatchEvent(9, JsBridge.buildEvent(6));
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                bridge.dispatchEvent(9, JsBridge.buildErrorResult(1, zjAdError));
            }

            @Override
            public void onZjAdClicked(String source) {
            }
        });
        adapter.setUserId(userId);
        newsAd = adapter;
        adapter.loadAd(newsContainer.getId());
    }
}
