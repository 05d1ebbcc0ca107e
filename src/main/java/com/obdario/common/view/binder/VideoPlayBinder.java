/*
 * Binds a LocalMedia video into a preview cell that shows the video's first frame as a cover
 * image, with a pause button. Tapping the frame reports false and tapping the button reports true
 * to the inherited onItemClickListener, and both hide the cover; when the view leaves the window
 * the cover is shown again. The bound media is kept as the item view's tag rather than passed to
 * the listener.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureUtils;
import com.obdario.R;

/**
 * @类描述：视频预览页面, 用来选择是否播放视频.
 */
public class VideoPlayBinder extends BaseBinder<LocalMedia, VideoPlayBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LocalMedia item) {
        holder.itemView.setTag(item);
        // Nothing changes when no listener is set, so the cover only hides when a listener is
        // there to receive the click.
        holder.itemFrame.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                holder.background.setVisibility(View.GONE);
                onItemClickListener.OnItemClick(v, false);
            }
        });
        holder.pauseButton.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                holder.background.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.GONE);
                onItemClickListener.OnItemClick(v, true);
            }
        });
        // With an empty path the cover is neither shown nor reloaded, so it keeps whatever
        // visibility and image the holder had before.
        if (ObjectUtils.isNotEmpty(item.getPath())) {
            String path = item.getPath();
            holder.background.setVisibility(View.VISIBLE);
            PictureUtils.setVideoFirstFix(holder.background, path, 0);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_video_play_binder, parent, false));
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //离开view 的时候开启背景图片
        if (null != holder.background) {
            holder.background.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView background;
        public ImageView pauseButton;
        public FrameLayout  itemFrame;

        ViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.iv_bg);
            pauseButton = (ImageView) itemView.findViewById(R.id.puase_iv);
            itemFrame = (FrameLayout) itemView.findViewById(R.id.item_fl);
        }
    }
}
