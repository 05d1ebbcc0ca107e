/*
 * Binds video list rows: binding stores the bean in the item view's tag and installs a long-click
 * that reports the bean. The thumbnail is loaded only when the row attaches to the window, by
 * reading the bean back from that tag. Detaching makes the thumb view visible again. The gesture
 * callback is only stored and returned for callers.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.model.bean.VideoListBean;
import com.obdario.live.utils.ClickGestureListener;

public class VideoListBinder extends BaseBinder<VideoListBean, VideoListBinder.ViewHolder> {

    private ClickGestureListener.GestureCallback listener;

    public ClickGestureListener.GestureCallback getListener() {
        return listener;
    }

    public void setListener(ClickGestureListener.GestureCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoListBean bean) {
        holder.itemView.setTag(bean);
        // Returning true consumes the long press even when no listener is set, so no further click
        // handling follows it.
        holder.itemView.setOnLongClickListener(view -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.OnLongItemClick(view, bean);
            }
            return true;
        });
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The thumbnail is loaded on attach, not on bind, and only when the bean has one;
        // otherwise the view's image is cleared.
        if (holder.itemView.getTag() != null) {
            // The tag is always a VideoListBean here, because onBindViewHolder is the only code
            // shown that sets it.
            VideoListBean bean = (VideoListBean) holder.itemView.getTag();
            if (ObjectUtils.isNotEmpty(bean.getThumb())) {
                holder.thumbView.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().displayWithPlaceholder(holder.thumbView.getContext(), (Object) bean.getThumb(), holder.thumbView, 0);
            } else {
                // Without this, a recycled holder would keep showing the previous video's
                // thumbnail.
                holder.thumbView.setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Resets visibility on detach, so the thumb view starts out visible when the holder is
        // reused.
        if (holder.thumbView != null) {
            holder.thumbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public FrameLayout itemFrame;

        ViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_bg);
            itemFrame = itemView.findViewById(R.id.item_fl);
        }
    }
}
