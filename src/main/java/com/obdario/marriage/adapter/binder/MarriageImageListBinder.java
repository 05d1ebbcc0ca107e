/*
 * Shows marriage pictures as square thumbnails, loading each bean's thumb and passing taps with
 * the bean to BaseBinder's item-click listener. The square's side is measured once: the first bind
 * waits for layout to read the image view's width, then stores it in a field. All later binds
 * apply that stored width as the height directly.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.marriage.bean.MarriagePicBean;

import org.jetbrains.annotations.NotNull;

public class MarriageImageListBinder extends BaseBinder<MarriagePicBean, MarriageImageListBinder.ViewHolder> {
    //设置正方形的边长
    private int imageHeight = 0;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,@NotNull final MarriagePicBean bean) {
        //设置正方形的边长
        if (imageHeight == 0) {
            // post runs after the pending layout pass, when getWidth returns the measured width
            // instead of 0. Any binds that happen before it runs each queue their own measurement.
            holder.imageView.post(() -> {
                imageHeight = holder.imageView.getWidth();
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                // The height is written only when it differs, which avoids a needless layout
                // request on recycled holders that are already square.
                if (params.height != imageHeight) {
                    params.height = imageHeight;
                    holder.imageView.setLayoutParams(params);
                }
            });
        } else {
            // Once the side is known, it is applied right away without waiting for layout.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            if (params.height != imageHeight) {
                params.height = imageHeight;
                holder.imageView.setLayoutParams(params);
            }
        }

        // The listener reads onItemClickListener at tap time, so it reaches whichever listener is
        // set when the tap happens.
        holder.imageView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, bean);
            }
        });
        // Loads the thumbnail, passing 5dp converted to pixels for this screen's density and -1 as
        // the loader's extra arguments.
        ImageLoadHelper.getInstance().displayWithSize(holder.imageView.getContext(), bean.getThumb(), holder.imageView,
                DensityUtils.dip2px(holder.imageView.getContext(), 5), -1);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_marriage_proposal_image_binder, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
