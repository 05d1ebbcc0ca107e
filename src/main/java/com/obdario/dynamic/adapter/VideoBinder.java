/*
 * Binds a BlogEntity to a full-screen video item. Binding tags the item view with the entity and
 * installs a gesture listener built from the current callback, plus a long-press handler. On
 * attach, the cover image is loaded from the first picture and sized against the screen aspect
 * ratio, then shown again through ImageLoadHelper. The cover and pause overlays are made visible
 * again on detach or through resetViews, and setupVideoPlayer hides them once the player renders
 * its first frame.
 */
package com.obdario.dynamic.adapter;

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
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.ClickGestureListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VideoBinder extends BaseBinder<BlogEntity, VideoBinder.ViewHolder> {

    private static final String TAG = "VideoBinder";
    private Context context;
    /**
     * Read at bind time, so setCallback must be called before items are bound for the callback to
     * reach them.
     */
    private ClickGestureListener.GestureCallback callback;

    public VideoBinder(Context context) {
        this.context = context;
    }


    /**
     * Restores the overlays so a reused item shows its cover again until a new video renders.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder.coverView != null){
            holder.coverView.setVisibility(View.VISIBLE);
        }
        if (holder.pauseView != null) {
            holder.pauseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same overlay reset as detach, for callers that manage a holder outside the
     * RecyclerView lifecycle.
     */
    public void resetViews(VideoBinder.ViewHolder holder) {
        if (holder.coverView != null){
            holder.coverView.setVisibility(View.VISIBLE);
        }
        if (holder.pauseView != null) {
            holder.pauseView.setVisibility(View.VISIBLE);
        }
    }

    public ClickGestureListener.GestureCallback getCallback() {
        return callback;
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The tag is set in onBindViewHolder; an unbound holder is skipped.
        if (holder.itemView.getTag() == null) {
            return;
        }
        final BlogEntity entity = (BlogEntity)holder.itemView.getTag();

        // With no pictures, the cover view keeps whatever it showed before.
        if (ObjectUtils.isNotEmpty(entity.getPictures())){
            String coverUrl = entity.getPictures().get(0).getThumb();
            // Falls back to the large URL when the thumb is blank.
            if (StringUtils2.isBlank(coverUrl)){
                coverUrl = entity.getPictures().get(0).getLarge();
            }
            holder.coverView.setVisibility(View.VISIBLE);
            final String finalCoverUrl = coverUrl;
            ImageLoader.getInstance().displayImage(com.obdario.common.util.StringUtils2.isEmptyValue(coverUrl) ? "" : coverUrl, holder.coverView, AppConstants.AVATAR_OPTIONS_DEFAULT, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Zero width or height is rejected, which keeps the ratio division from
                    // dividing by zero.
                    if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0 ) {
                        Float imageWidth = Float.valueOf(loadedImage.getWidth());
                        Float imageHeight = Float.valueOf(loadedImage.getHeight());
                        float ratio = imageWidth / imageHeight;
                        // The screen ratio includes the navigation bar. For example, a 1080x2160
                        // screen with a 120-pixel bar gives 1080/2280, about 0.474. A 720x1280
                        // cover has a ratio of 0.5625, which is wider, so it gets width 1080 and
                        // height 1280*1080/720 = 1920. A 720x1600 cover has a ratio of 0.45, so it
                        // fills the parent.
                        float sRatio = (Float.valueOf(CommonUtils.getRealScreenWidth())) /
                                (Float.valueOf(CommonUtils.getRealScreenHeight()) + Float.valueOf(DeviceInfoUtils.getNavigationBarHeight(holder.coverView.getContext())));
                        ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
                        if (ratio >sRatio){
                            params.width = CommonUtils.getRealScreenWidth();
                            params.height = (int) (loadedImage.getHeight() * Float.valueOf(CommonUtils.getRealScreenWidth()) / imageWidth);
                        }else {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        holder.coverView.setLayoutParams(params);
                        // The same URL is loaded again into the resized view, with a transparent
                        // placeholder so nothing flashes during the reload.
                        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverView.getContext(), (Object) finalCoverUrl, holder.coverView, R.drawable.transparent);
                    }
                }

            });
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_video_binder, parent, false);
        return new ViewHolder(root);
    }

    //设置监听
    public void setCallback(ClickGestureListener.GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final BlogEntity entity) {
        holder.itemView.setTag(entity);
        // A new listener is created on each bind and captures the callback as it is at that
        // moment.
        holder.itemView.setOnTouchListener(new ClickGestureListener(callback));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongItemClickListener != null){
                    onLongItemClickListener.OnLongItemClick(view, entity);
                }
                // Returning true consumes the long press.
                return true;
            }
        });

    }

    /**
     * Prepares a player for the entity's video URL and hides the cover and pause overlays once the
     * first frame renders.
     */
    private void setupVideoPlayer(final ViewHolder holder, BlogEntity entity, AliyunVodPlayerView playerView){

        // The reset comes first so that a reused player drops its previous source before the new
        // one is set.
        playerView.reset();
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(entity.getVideo_url());
        playerView.setLocalSource(urlSource);
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                holder.coverView.setVisibility(View.GONE);
                holder.pauseView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the entity that onBindViewHolder stored in the tag.
     */
    public void bindHolder(ViewHolder holder) {
        BlogEntity entity = (BlogEntity) holder.itemView.getTag();
        bindEntity(holder, entity);
    }

    private void bindEntity(@NonNull final ViewHolder holder, @NonNull final BlogEntity entity) {
    }

    /**
     * Fields are public so outside callers can reach the cover, pause and frame views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public ImageView pauseView;
        public FrameLayout itemFrame;

        ViewHolder(View root) {
            super(root);
            coverView = root.findViewById(R.id.iv_bg);
            pauseView = root.findViewById(R.id.puase_iv);
            itemFrame = root.findViewById(R.id.item_fl);
        }


    }

}
