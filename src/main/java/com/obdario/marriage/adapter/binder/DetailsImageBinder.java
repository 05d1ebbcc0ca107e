/*
 * Multitype binder that shows one marriage picture per row, sized to the picture's aspect ratio
 * when a target width is known. Taps on the image pass the bean to the item-click listener held by
 * BaseBinder. The width is read at each bind, so setImageWidth affects every row bound after the
 * call.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.marriage.bean.MarriagePicBean;

public class DetailsImageBinder extends BaseBinder<MarriagePicBean, DetailsImageBinder.ViewHolder> {
    //图片控件的宽度
    private int imageWidth = 0;

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_marriage_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MarriagePicBean bean) {
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // Both dimensions must parse to positive integers and the width must be set. For example,
        // width "1080", height "720" and imageWidth 360 give a height of 720/1080*360 = 240.
        if (StringUtils2.parseInt(bean.getHeight()) > 0 && StringUtils2.parseInt(bean.getWidth()) > 0 && imageWidth != 0) {
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (StringUtils2.parseFloat(bean.getHeight()) / StringUtils2.parseFloat(bean.getWidth()) * imageWidth);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The params are reapplied in both cases, because recycled holders keep the last row's
        // size.
        holder.imageView.setLayoutParams(layoutParams);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still receives
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, bean);
                }
            }
        });
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.imageView.getContext(), (Object) bean.getLarge(), holder.imageView, -1);
    }

    /**
     * Inner holder that looks up the image view once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }
}
