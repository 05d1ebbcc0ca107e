/*
 * Binds a title entry as a text line over a background image, and tapping the image opens the
 * entry's tag through NavigationHelper. The line limit is read from the maxLines string on every
 * bind, so a setMaxLines call takes effect for rows bound after it.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.RealTimeListListBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 资料Binder
 *
 */
public class RealTimeInfoTitleBinder extends ItemViewBinder<RealTimeListListBean, RealTimeInfoTitleBinder.ViewHolder> {

    /**
     * Parsed by StringUtils2.parseIntOrDefault at each bind, falling back to 2 lines when the
     * string does not parse.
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
    protected RealTimeInfoTitleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_real_time_info_title, parent, false);
        return new RealTimeInfoTitleBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RealTimeInfoTitleBinder.ViewHolder holder, @NonNull RealTimeListListBean item) {
        holder.title.setText(item.getTitle());
        holder.title.setMaxLines(StringUtils2.parseIntOrDefault(maxLines, 2));
        holder.background.setOnClickListener(v -> {
            // A tap flagged by ActivityUtils.isFastClick(500) returns here, before any navigation.
            if (ActivityUtils.isFastClick(500)) {
                return;
            }
            NavigationHelper.handleUrl(item.getTag(), holder.background.getContext());
        });
        // The background is loaded from the item's image address with placeholder argument -1. The
        // click listener sits on this same view, so the image is the tap target for the whole row.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.background.getContext(), item.getImg(), holder.background, -1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView background;

        ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title_tv);
            this.background = itemView.findViewById(R.id.image_bg);
        }
    }
}
