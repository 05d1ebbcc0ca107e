/*
 * Feeds a ViewPager with caller-supplied ImageViews: page n shows views.get(n) and loads
 * urls.get(n) through ImageLoaderHelper. The page count comes only from setCount, so views must
 * hold at least that many entries, while pages past the end of urls are shown blank. Load start,
 * success, failure and cancellation are reported to the TaskStateListener, and all but the start
 * carry the page's URL.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.callback.TaskStateListener;
import com.obdario.common.util.ImageLoaderHelper;
import com.rensavio.android.sdk.image.DisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片里竖向翻页的照片。页面是传入的 ImageView（按位置复用），count 由 setCount 指定，
 * 照片地址在 urls 里；加载开始、成功、失败经 TaskStateListener 回调（带地址）。
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<View> views;
    private final List<String> urls;
    /**
     * Independent of the sizes of views and urls, and stays 0 until setCount is called.
     */
    private int count;
    private TaskStateListener callback;
    private String userId;
    private String avatarUrl;
    private boolean highPriority;

    public PhotoPagerAdapter(Context context, ArrayList<View> views, ArrayList<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    public List<View> getViews() {
        return views;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setLoadCallback(TaskStateListener callback) {
        this.callback = callback;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    /** 照片列表变化后重建页面 */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is how refresh reloads changed URLs.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = (ImageView) views.get(position);
        ViewGroup parent = (ViewGroup) view.getParent();
        // The same ImageView is reused across rebuilds and may still sit in a container, and a
        // view cannot be added while it has a parent.
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view, 0);
        if (position < urls.size()) {
            // With urls [a, b, c, b], pages 1 and 3 both load b with isSame true. The size check
            // guards the get(1) call.
            final String url = urls.get(position);
            view.setTag(R.id.card_avatar, url);
            // 与第二张相同的地址（首尾循环页）共用同一次加载
            boolean isSame = urls.size() > 1 && url.equals(urls.get(1));
            ImageLoaderHelper.getInstance().loadImageWithFlags(view, url, new DisplayListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    if (callback != null) {
                        callback.onError(url);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled load is reported as an error with the same URL.
                    if (callback != null) {
                        callback.onError(url);
                    }
                }
            }, isSame, false);
        } else {
            // Clears any photo the reused view showed before.
            view.setImageResource(0);
        }
        return view;
    }
}
