/*
 * Binds reward cards. Taps on the whole row, the description and the title each forward the item
 * to an optional listener. The title is split at its first line break across two text views, and
 * the description and titles are rendered through FaceGifHelper.displayFace. A non-empty mark text
 * increases the title's top margin from 15dp to 23dp. The item at list index 1 gets no top
 * padding, while every other item gets 33dp.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.InviteFriendBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteTopNewMiddleBinder extends ItemViewBinder<InviteFriendBean.DataBean.RewardBean, InviteTopNewMiddleBinder.ViewHolder> {
    /**
     * Optional; each click handler reads it at tap time, so it can be set or replaced after the
     * rows are bound.
     */
    private BaseBinder.ItemClickListener listener;
    private Context context;
    private FaceGifHelper faceGifHelper;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    public InviteTopNewMiddleBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper=faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.invite_top_new_middle_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final InviteFriendBean.DataBean.RewardBean item) {
        // The description and title receive their own handlers too, because a view with its own
        // click listener takes the tap, and the row listener would not see it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(v, item);
                }
            }
        });
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(v, item);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(v, item);
                }
            }
        });
        // Visibility depends only on emptiness; displayFace is still called below for empty or
        // null text.
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // An empty description hides its view, but displayFace is still applied to it on the next
        // line.
        if (StringUtils2.isNotEmpty(item.getDesc())) {
            holder.praise.setVisibility(View.VISIBLE);
        } else {
            holder.praise.setVisibility(View.GONE);
        }
        faceGifHelper.displayFace(item.getDesc(), holder.praise);
        // A missing title takes the single-line path. A title containing a line break is
        // split at its first "\n": the text before it goes to title and the rest goes to title2.
        // Example: "A\nB\nC" gives "A" and "B\nC".
        if (item.getTitle() != null && item.getTitle().contains("\n")) {
            holder.title2.setVisibility(View.VISIBLE);
            faceGifHelper.displayFace(item.getTitle().substring(0,item.getTitle().indexOf("\n")), holder.title);
            faceGifHelper.displayFace(item.getTitle().substring(item.getTitle().indexOf("\n")+1), holder.title2);
        } else {
            faceGifHelper.displayFace(item.getTitle(), holder.title);
            holder.title2.setVisibility(View.GONE);
        }
        // The title's layout params must be MarginLayoutParams; any other type makes this cast
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.title.getLayoutParams();
        if (StringUtils2.isNotEmpty(item.getMost_show())) {
            holder.mark.setVisibility(View.VISIBLE);
            holder.mark.setText(item.getMost_show());
            // dp2px converts using the application instance, so the margin follows the device
            // density. For example, 23dp becomes 69px at density 3.
            marginLayoutParams.setMargins(0, DensityUtils.dp2px(ApplicationBase.instance,23),0,0);
        } else {
            holder.mark.setVisibility(View.GONE);
            marginLayoutParams.setMargins(0,DensityUtils.dp2px(ApplicationBase.instance,15),0,0);
        }
        // Setting the params again makes the new margin take effect on the next layout pass.
        holder.title.setLayoutParams(marginLayoutParams);
        // indexOf looks up the item by equals and returns its first match. An item equal to the
        // one at index 1 also gets zero padding, even at another position.
        if (getAdapter().getItems().indexOf(item) == 1) {
            holder.contentLayout.setPadding(0,0,0,0);
        } else {
            holder.contentLayout.setPadding(0,DensityUtils.dp2px(ApplicationBase.instance,33),0,0);
        }
    }

    /**
     * Caches the six views each card needs, including the second title line and the mark.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView praise;
        RelativeLayout contentLayout;
        TextView title;
        TextView title2;
        TextView mark;

        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            icon = itemView.findViewById(R.id.icon_iv);
            praise = itemView.findViewById(R.id.praise_tv);
            title = itemView.findViewById(R.id.praise_tv_title);
            title2 = itemView.findViewById(R.id.praise_tv_title2);
            mark = itemView.findViewById(R.id.tv_mark);
        }
    }
}
