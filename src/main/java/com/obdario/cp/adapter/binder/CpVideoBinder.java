/*
 * Binds daily-list video items. onBindViewHolder stores the bean in the item view's tag and
 * attaches the touch and long-press handlers, and onViewAttachedToWindow reads that tag back to
 * load the first picture as the cover and size it to the screen. Detaching, or calling resetViews,
 * shows the cover and the pause icon again. startVideo hides both once the player renders its
 * first frame, so the cover fills the gap until video appears.
 */
package com.obdario.cp.adapter.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.live.utils.ClickGestureListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CpVideoBinder extends BaseBinder<CpDailyListBean, CpVideoBinder.ViewHolder> {
    private static final String TAG = "VideoBinder";

    private Context context;
    /**
     * Wrapped in a new ClickGestureListener on every bind, so setting it later only affects items
     * bound afterwards.
     */
    private ClickGestureListener.GestureCallback gestureListener;

    public CpVideoBinder(Context context) {
        this.context = context;
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.coverView != null)
            holder.coverView.setVisibility(View.VISIBLE);
        if (holder.pauseView != null)
            holder.pauseView.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same reset as the detach handler, for callers that hold a ViewHolder outside the
     * attach cycle.
     */
    public void resetViews(ViewHolder holderSource) {
        if (holderSource.coverView != null) {
            holderSource.coverView.setVisibility(View.VISIBLE);
        }
        if (holderSource.pauseView != null) {
            holderSource.pauseView.setVisibility(View.VISIBLE);
        }
    }

    public ClickGestureListener.GestureCallback getGestureListener() {
        return gestureListener;
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView.getTag() == null) {
            return;
        }
        CpDailyListBean chatModel = (CpDailyListBean) holder.itemView.getTag();
        // The first entry of pictures is the cover. With no pictures, any pending cover load is
        // cancelled and the image is cleared, so a recycled view does not keep an old cover.
        if (ObjectUtils.isNotEmpty(chatModel.getPictures())) {
            String coverUrl = chatModel.getPictures().get(0);
            if (StringUtils2.isBlank(coverUrl))
                coverUrl =  chatModel.getPictures().get(0);
            holder.coverView.setVisibility(View.VISIBLE);
            final String displayUrl = coverUrl;
            // This first load is used to learn the cover's dimensions, and a value that
            // isEmptyValue rejects is passed as an empty URI.
            ImageLoader.getInstance().displayImage(com.obdario.common.util.StringUtils2.isEmptyValue(coverUrl) ? "" : coverUrl, holder.coverView, AppConstants.AVATAR_OPTIONS_DEFAULT, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Only a bitmap with positive width and height is measured, which also keeps
                    // the divisions below away from zero.
                    if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                        Float width = (float)loadedImage.getWidth();
                        Float height = (float)loadedImage.getHeight();
                        // The screen ratio is based on the real screen height plus the navigation
                        // bar height.
                        float combinedHeight = Float.valueOf(CommonUtils.getRealScreenHeight()) + Float.valueOf(DeviceInfoUtils.getNavigationBarHeight(holder.coverView.getContext()));
                        float ratio = width / height;
                        float imageRatio = Float.valueOf(CommonUtils.getRealScreenWidth()) / combinedHeight;
                        ViewGroup.LayoutParams lp = holder.coverView.getLayoutParams();
                        // A cover wider than the screen ratio gets the full screen width and a
                        // proportional height; otherwise it fills its parent. On a 1080x2340
                        // screen with no navigation bar the ratio is about 0.46, so a 1920x1080
                        // cover (1.78) gets width 1080 and height 1080*1080/1920 = 607, while a
                        // 720x1600 cover (0.45) matches its parent.
                        if (ratio > imageRatio) {
                            lp.width = CommonUtils.getRealScreenWidth();
                            lp.height = (int)(loadedImage.getHeight() * Float.valueOf(CommonUtils.getRealScreenWidth()) / width);
                        } else {
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        holder.coverView.setLayoutParams(lp);
                        // After the layout change, the same URL is displayed again through
                        // ImageLoadHelper with a transparent placeholder.
                        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverView.getContext(),
                                (Object) displayUrl, holder.coverView, R.drawable.transparent);
                    }
                }
            });
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.coverView);
            holder.coverView.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_video_binder, parent, false);
        return new ViewHolder(v);
    }

    public void setGestureListener(ClickGestureListener.GestureCallback gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpDailyListBean bean) {
        holder.itemView.setTag(bean);
        holder.itemView.setOnTouchListener(new ClickGestureListener(gestureListener));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null)
                    onLongItemClickListener.OnLongItemClick(v, bean);
                // Returning true consumes the long press after it has been reported.
                return true;
            }
        });
    }

    /**
     * 开始播放
     */
    private void startVideo(ViewHolder holder, CpDailyListBean model, AliyunVodPlayerView mVideoView) {
        // The player is reset before the UrlSource built from video_url is set, and the
        // first-frame listener then hides the cover and pause icon once rendering starts.
        mVideoView.reset();
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(model.getVideo_url());
        mVideoView.setLocalSource(urlSource);
        mVideoView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                holder.coverView.setVisibility(View.GONE);
                holder.pauseView.setVisibility(View.GONE);
            }
        });
    }

    public void refreshHolder(ViewHolder holder) {
        // Reads back the bean stored by onBindViewHolder, and the cast expects the tag to hold a
        // CpDailyListBean.
        CpDailyListBean model = (CpDailyListBean) holder.itemView.getTag();
        bindVideo(holder, model);
    }

    private void bindVideo(@NonNull ViewHolder holder, @NonNull CpDailyListBean bean) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView; //video的封面图
        public ImageView pauseView; //暂停图标
        public FrameLayout containerLayout; //item容器layout

        ViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_bg);
            pauseView = itemView.findViewById(R.id.puase_iv);
            containerLayout = itemView.findViewById(R.id.item_fl);
        }
    }
}
