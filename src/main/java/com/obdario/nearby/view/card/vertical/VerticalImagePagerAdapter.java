/*
 * Feeds the vertical pager a list of prebuilt ImageViews, one per page, and loads each page's
 * image from the URL at the same index. The page count is set separately through setCount and must
 * not exceed the number of views, since createPage indexes the view list directly. Load results go
 * to the optional TaskStateListener as success or error, carrying the page's URL. The round flag
 * is passed to the image loader, while title and subtitle are only stored for callers.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.DisplayListener;
import com.obdario.R;
import com.obdario.callback.TaskStateListener;
import com.obdario.common.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class VerticalImagePagerAdapter extends VerticalPagerAdapter {

    private List<ImageView> views;
    private List<String> urls;
    private Context context;
    private String subtitle;
    private String title;
    private boolean round;

    public VerticalImagePagerAdapter(Context context, ArrayList<ImageView> views, ArrayList<String> urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    public void setTitle(String title){
        this.title = title;
    }
    /**
     * Returned by getCount and independent of the list sizes, so callers keep it in step with
     * them.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubtitle() {
        return subtitle;
    }
    public List<ImageView> getViews() {
        return views;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRound() {
        return round;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // createPage returns the ImageView itself, so page and object match by identity.
        return view == o;
    }

    @Override
    public void destroyPage(ViewGroup container, int position,
                            Object object) {
        // Guarded so that a position past the view list is ignored rather than throwing.
        if (views.size() > position) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object createPage(ViewGroup container, int position) {
        ImageView view;
        view = views.get(position);

        // A reused view may still hang under an earlier container, and adding it without detaching
        // it first would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view, 0);
        if (position < urls.size()) {
            String url = urls.get(position);
            view.setTag(R.id.card_avatar, url);
            boolean isSame = false;
            // Example: urls [a, b, b] gives true at positions 1 and 2 and false at 0; with a
            // single URL it is always false.
            if (urls.size() > 1 && url.equals(urls.get(1))) {
                isSame = true;
            }
            ImageLoaderHelper.getInstance().loadImageWithFlags(view, url, new DisplayListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // The listener reads the callback field when the load finishes, so a callback
                    // set after createPage still receives the result; a cancelled load counts as
                    // an error.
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
                    if (callback != null) {
                        callback.onError(url);
                    }
                }
            }, isSame, round);
        } else {
            // Pages without a URL have any earlier image cleared.
            view.setImageResource(0);
        }

        return view;
    }

    private TaskStateListener callback;

    public void setCallback(TaskStateListener callback) {
        this.callback = callback;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    @Override
    public int getItemPosition(Object object) {
        // Never returns POSITION_NONE, unlike the base class default.
        return VerticalPagerAdapter.POSITION_UNCHANGED;
    }
}
