/*
 * Binds an image row: it loads the AdInfoBean's image into the row's single ImageView, with a size
 * argument of 10dp converted to pixels, and forwards taps on the row, together with the bean, to
 * onItemClickListener.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.me.model.bean.TaskListBean;

import org.jetbrains.annotations.NotNull;

public class TaskImageBinder extends BaseBinder<TaskListBean.DataBean.AdInfoBean, TaskImageBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_iv);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_task_image_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull TaskListBean.DataBean.AdInfoBean data) {
        // Despite the annotation, a null item is checked here; it skips the image load but still
        // gets a click listener that reports null.
        if (data != null) {

            // The 10dp value is converted to pixels for the current display density, and -1 is
            // passed through unchanged.
            ImageLoadHelper.getInstance().displayWithSize(
                    holder.imageView.getContext(),
                    data.getImg(), holder.imageView,
                    DeviceInfoUtils.dpToPx(holder.imageView.getContext(),10.0F),
                    -1);
        }
        // A new listener is set on each bind and captures this item, so taps report the bean from
        // the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v,data);
                }
            }
        });
    }
}
