package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.e.b;

import java.util.List;

public class RecentmessageAdView extends FrameLayout implements b {

    private BannerRight banner;
    /**
     * The list last given to the banner, so click positions index into it; null until setData
     * receives a non-empty list.
     */
    private List<AdInfo> adList;

    public RecentmessageAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recent_message, this);
        initBanner();
    }

    private void initBanner() {
        banner = findViewById(R.id.banner);
        banner.a(new AdInfoImageLoader()).a(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.d(7);
    }


    @Override
    public void OnBannerClick(int position) {
        if (ObjectChecks.isNotEmpty(position)) {
            AdInfo adInfo = adList.get(position);
            if (StringUtils2.isNotEmpty(adInfo.getUrl()) && adInfo.getUrl().startsWith("http")) {
                adInfo.setUrl("webview://" + adInfo.getUrl());
            }
            // Routing happens even when the url is empty or does not start with http, leaving
            // NavigationHelper to deal with it.
            NavigationHelper.handleUrl(adInfo.getUrl(), getContext());
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    public void setData(AdMessageBean adMessageBean) {
        if (adMessageBean != null && EmptyUtils.isNotEmpty(adMessageBean.getData())) {
            // The list is replaced only when non-empty, just as the banner is refreshed only
            // for a non-empty list, so an empty update leaves the old slides and list in step.
            adList = adMessageBean.getData();
        }
        if (adMessageBean != null && EmptyUtils.isNotEmpty(adMessageBean.getData())) {
            // The banner receives the same list object stored in adList, so click positions and
            // slides refer to the same items.
            banner.b(adMessageBean.getData()).f();
        }
    }
}
