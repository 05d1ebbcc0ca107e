/*
 * Binds a sub-title entry as a row with a title, an optional image and a divider, and opens the
 * entry's tag on tap. The row's spacing and its divider depend on where the item sits in the
 * adapter's whole list, which is found by searching that list at each bind. The title's line limit
 * comes from maxLines, which setMaxLines can change before binding.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.RealTimeListListBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 资料Binder
 *
 */
public class RealTimeInfoSubTitleBinder extends ItemViewBinder<RealTimeListListBean, RealTimeInfoSubTitleBinder.ViewHolder> {

    /**
     * Parsed at each bind; a string that parseIntOrDefault cannot read falls back to 2 lines.
     */
    private String maxLines = "2";

    public String getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(String maxLines) {
        this.maxLines = maxLines;
    }

    @NonNull
    @Override
    protected RealTimeInfoSubTitleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_real_time_info_sub_title, parent, false);
        return new RealTimeInfoSubTitleBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RealTimeInfoSubTitleBinder.ViewHolder holder, @NonNull RealTimeListListBean item) {
        holder.divider.setVisibility(View.GONE);
        // Both margins restart at 0 on each bind, so a recycled row drops the spacing of its
        // previous position.
        int bottomMargin = 0;
        int topMargin = 0;
        // 根据在列表中的位置设置上下间距和分割线
        for (int index = 0; index < this.getAdapter().getItems().size(); index++) {
            if (getAdapter().getItems().get(index).equals(item)) {
                if (index == 1) {
                    topMargin = DeviceInfoUtils.dpToPx(holder.content.getContext(), 8);
                }
                if (index != this.getAdapter().getItemCount() - 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
                if (index == this.getAdapter().getItemCount() - 1 && this.getAdapter().getItemCount() != 1) {
                    bottomMargin = DeviceInfoUtils.dpToPx(holder.content.getContext(), 8);
                }
            }
        }
        // The cast requires the content view to sit in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.content.getLayoutParams();
        params.bottomMargin = bottomMargin;
        params.topMargin = topMargin;
        holder.content.setLayoutParams(params);

        holder.title.setText(item.getTitle());
        holder.content.setOnClickListener(v -> {
            // A tap flagged by ActivityUtils.isFastClick(500) is dropped before navigation.
            if (ActivityUtils.isFastClick(500)) {
                return;
            }
            NavigationHelper.handleUrl(item.getTag(), holder.content.getContext());
        });
        holder.image.setVisibility(View.VISIBLE);
        // An empty image address hides the image view; otherwise the view is shown and loaded with
        // placeholder argument -1.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getImg())) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.image.getContext(), item.getImg(), holder.image, -1);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setMaxLines(StringUtils2.parseIntOrDefault(maxLines, 2));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View content;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.content_tv);
            this.image = itemView.findViewById(R.id.image);
            this.content = itemView.findViewById(R.id.layout_ll);
            this.divider = itemView.findViewById(R.id.line);
        }
    }
}
