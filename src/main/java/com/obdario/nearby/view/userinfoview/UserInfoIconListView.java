/*
 * Shows a list of user icons as a banner whose images are the icons' picture URLs, and turns a tap
 * on a page into navigation driven by that icon's tag. The constructors inflate the layout and
 * wire the banner with a UniversalImageLoader and this view. setData stores the list and passes
 * the pictures to the banner. OnBannerClick reads the stored list by page position, so a tap
 * before setData, or past the end of the list, does nothing.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.user.model.UserIconList;
import com.youth.banner.Banner;
import com.youth.banner.e.b;

import java.util.ArrayList;
import java.util.List;

public class UserInfoIconListView extends FrameLayout implements b {

    /**
     * Set only by setData, and only with a non-empty list; OnBannerClick indexes it by page
     * position.
     */
    private List<UserIconList> iconList;

    private Context context;

    public UserInfoIconListView(@NonNull Context context) {
        this(context, null);
    }

    public UserInfoIconListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoIconListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    Banner banner;

    /**
     * 初始化View
     */
    private void initView() {
        inflate(context, R.layout.item_userinfo_icon_list, this);
        banner = findViewById(R.id.banner);
        banner.a(new UniversalImageLoader()).a(this);

    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void OnBannerClick(int position) {
        // Taps are ignored while the view is disabled.
        if (!isEnabled() || context == null) {
            return;
        }

        // Covers taps that arrive before any data is set, or at a position beyond the list; the
        // tag goes through nullToEmpty before it reaches handleUrl.
        if (null == iconList || iconList.size() <= position) {
            return;
        }

        NavigationHelper.handleUrl(StringUtils2.nullToEmpty(iconList.get(position).getTag()), context);
    }


    public void startAutoPlay() {
        if (banner != null) {
            banner.f();
        }
    }


    public void stopAutoPlay() {
        if (banner != null) {
            banner.g();
        }
    }

    public void releaseBanner() {
        if (banner != null) {
            banner.j();
        }
    }



    public void setData(List<UserIconList> iconList) {
        // A null or empty list leaves both the stored list and the banner's current content
        // unchanged.
        if (iconList != null && iconList.size() > 0) {
            this.iconList = iconList;

            // URLs are collected in list order, so banner position i maps to iconList index i,
            // which OnBannerClick relies on.
            List<String> images = new ArrayList<>();
            for (int i = 0; i < iconList.size(); i++) {
                images.add(iconList.get(i).getPic());
            }

            banner.b(images).f();
        }
    }

}
