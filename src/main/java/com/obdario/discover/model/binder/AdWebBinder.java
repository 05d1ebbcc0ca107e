/*
 * Shows an AdInfo as a row holding a CustomWebView that loads the ad's page, substituting
 * CommonUtils.getAdNearListUrl() when the ad has no URL. The binder keeps the latest holder, ad
 * and URL in fields, and loadWebContent is the one place loadUrl is called, reached from bind,
 * reload and reset. The row is collapsed to zero height or expanded through setContainerVisible as
 * loads fail or the view resets. setActive and setWebActive start or stop the web view's data from
 * the host and do nothing before the first bind.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CustomWebView;
import com.obdario.nearby.entity.AdInfo;

import me.drakeet.multitype.ItemViewBinder;

public class AdWebBinder extends ItemViewBinder<AdInfo, AdWebBinder.ViewHolder> {

    private static final String TAG = "AdInfoBinder";
    private Context context;
    private AdInfo adInfo;
    private ViewHolder holder;
    /**
     * Stops rebinding from reloading the same page; a load failure, resetLoading(), a new URL or a
     * new holder clears it.
     */
    private boolean loadingStarted = false;
    /**
     * Mirrors the size last applied by setContainerVisible; it starts false, so an early call with
     * false changes nothing and the first call with true expands the row.
     */
    private boolean layoutExpanded = false;
    /**
     * URL seen by the last loadWebContent pass; a differing ad URL on the next pass clears
     * loadingStarted.
     */
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The ad set here is what the next loadWebContent uses; the next bind overwrites it.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfo adInfo) {
        context = holder.itemView.getContext();
        this.adInfo = adInfo;
        // A recycled or new holder has not loaded this page yet, so the flag is cleared to force a
        // load into it.
        if (this.holder != holder) {
            loadingStarted = false;
        }
        this.holder = holder;

        holder.webView.setDefaultStatus(true);
        loadWebContent();
    }

    /** 重新加载当前地址 */
    public void reload() {
        loadingStarted = false;
        loadWebContent();
    }

    /** 页面可见时让电视墙开始刷新数据，不可见时停止 */
    public void setActive(boolean active) {
        if (holder == null || holder.webView == null) {
            return;
        }
        if (active) {
            holder.webView.startData();
        } else {
            holder.webView.stopData();
        }
    }

    /** 地址变化后清掉已加载状态并按新地址重新加载 */
    public void reset() {
        // Emptying url makes loadWebContent see a URL change; that pass then stores the ad's URL
        // again.
        url = "";
        reload();
    }

    public void loadWebContent() {
        if (holder == null) {
            return;
        }
        // A null ad or a nonzero errno only hides the web view; the row keeps its current size.
        if (adInfo != null && adInfo.getErrno() == 0) {
            if (StringUtil.isEmptyValue(adInfo.getUrl())) {
                // The default is written into the AdInfo itself, so getAdInfo and later passes see
                // it.
                adInfo.setUrl(CommonUtils.getAdNearListUrl());
            }
            if (!TextUtils.equals(url, adInfo.getUrl())) {
                loadingStarted = false;
            }
            url = adInfo.getUrl();
            if (!StringUtil.isEmptyValue(adInfo.getUrl()) && null != holder.webView) {
                holder.webView.setVisibility(View.VISIBLE);
                setContainerVisible(true);
                // Visibility and row size are reapplied on every pass, but loadUrl runs once per
                // holder and URL until the flag is cleared.
                if (!loadingStarted) {
                    if (holder.webView.getWebview() != null) {
                        holder.webView.getWebview().setVisibility(View.VISIBLE);
                    }
                    holder.webView.loadUrl(adInfo.getUrl());
                    loadingStarted = true;
                }
                // The listener is replaced on each pass; its callbacks read the holder field, so
                // they act on whichever holder is current when they fire.
                holder.webView.setOnLoadListener(new CustomWebView.OnLoadListener() {
                    @Override
                    public void onProgressComplete() {

                    }

                    @Override
                    public void onLoadFailed(int progress) {
                        if (holder.webView != null) {
                            holder.webView.hideWebView();
                            // The row collapses only when isWallEmpty reports true; otherwise only
                            // the web view is hidden.
                            if (holder.webView.isWallEmpty()) {
                                setContainerVisible(false);
                            }
                        }
                        // Clearing the flag lets the next bind or reload try again.
                        loadingStarted = false;
                    }

                    @Override
                    public void onReset() {
                        if (holder.webView.getVisibility() != View.VISIBLE) {
                            holder.webView.setVisibility(View.VISIBLE);
                        }
                        holder.webView.showWebView();
                        setContainerVisible(true);
                    }
                });
            }
        } else {
            holder.webView.setVisibility(View.GONE);
        }
    }

    private void setContainerVisible(boolean visible) {
        // Skipping a call that matches the current state avoids re-setting layout params on every
        // bind. If the params are not margin params nothing changes and layoutExpanded stays, so
        // later calls retry. Expanded means bottom margin 11dp and height 50dp; collapsed sets
        // both to 0.
        if (layoutExpanded == visible) {
            return;
        }
        if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, visible ? DensityUtils.dp2px(holder.itemView.getContext(), 11) : 0);
            layoutParams.height = visible ? DensityUtils.dp2px(holder.itemView.getContext(), 50) : 0;
            holder.itemView.setLayoutParams(layoutParams);
            layoutExpanded = visible;
        }
    }

    /**
     * The next bind then reloads even with the same holder and URL.
     */
    public void resetLoading() {
        loadingStarted = false;
    }

    /**
     * 启动/停止网页内容
     */
    public void setWebActive(boolean resume) {
        // Unlike setActive, this skips startData when isRunning already reports true.
        if (holder == null) {
            return;
        }
        if (resume) {
            if (holder.webView != null && !holder.webView.isRunning()) {
                holder.webView.startData();
            }
        } else {
            if (holder.webView != null) {
                holder.webView.stopData();
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_ad_webinfo, parent, false);
        return new ViewHolder(root);
    }

    /**
     * instance of each item view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomWebView webView;

        ViewHolder(View itemView) {
            super(itemView);
            webView = (CustomWebView) itemView.findViewById(R.id.webView_custom);
        }
    }
}
