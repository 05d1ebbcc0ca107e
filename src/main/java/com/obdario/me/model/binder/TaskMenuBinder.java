/*
 * Binds task reward rows showing a title, description, button and animated icon from a
 * TaskRewardBean, hiding each part whose value is empty. Taps on the row and on the button open
 * two separate links through NavigationHelper. Every view's visibility and listener is set again
 * on each bind, so recycled rows carry nothing over from earlier items.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.me.model.bean.TaskRewardBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Each listener tests for an empty link before navigating, so an item without links stays inert
 * when tapped.
 */
public class TaskMenuBinder extends ItemViewBinder<TaskRewardBean, TaskMenuBinder.ViewHolder>{
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TaskRewardBean item) {
        // The spacer is shown by default and hidden when either the title or the description is
        // empty. With both present it shows; with only a title, for example, it is gone.
        holder.space_tv.setVisibility(View.VISIBLE);

        if (StringUtils2.isNotEmpty(item.getTitle())){
            holder.title_view.setText(item.getTitle());
            holder.title_view.setVisibility(View.VISIBLE);
        }else{
            holder.title_view.setVisibility(View.GONE);
            holder.space_tv.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getDesc())){
            holder.content_tv.setText(item.getDesc());
            holder.content_tv.setVisibility(View.VISIBLE);
        }else{
            holder.content_tv.setVisibility(View.GONE);
            holder.space_tv.setVisibility(View.GONE);

        }

        if (StringUtils2.isNotEmpty(item.getButton())){
            holder.textview_tv.setText(item.getButton());
            holder.textview_tv.setVisibility(View.VISIBLE);
        }else{
            holder.textview_tv.setVisibility(View.GONE);
        }

        holder.icon.setInterceptDetachedFromWindow(true);

        // An empty icon value hides the icon view instead of loading anything; otherwise
        // SvgaManager loads the value into holder.icon.
        if (StringUtils2.isNotEmpty(item.getIcon())) {
            SvgaManager.getInstance().showSvgaImage(holder.icon.getContext(), item.getIcon(), holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // New lambdas are created on every bind so they capture the current item; a recycled row
        // cannot open a link from the item it showed before.
        holder.item_ll.setOnClickListener((v) -> {
            if (StringUtils2.isNotEmpty(item.getHot_tag())){
                NavigationHelper.handleUrl(item.getHot_tag(), v.getContext());
            }
        });

        // The button opens button_tag, a separate link from the row's hot_tag.
        holder.textview_tv.setOnClickListener((v) -> {
            if (StringUtils2.isNotEmpty(item.getButton_tag())){
                NavigationHelper.handleUrl(item.getButton_tag(), v.getContext());
            }
        });

    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_task_menu, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioSVGAImageView icon;
        TextView title_view,content_tv,textview_tv,space_tv;
        View item_ll;

        ViewHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
            textview_tv = itemView.findViewById(R.id.textview_tv);
            space_tv = itemView.findViewById(R.id.space_tv);
            title_view = itemView.findViewById(R.id.title_view);
            item_ll = itemView.findViewById(R.id.item_ll);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
