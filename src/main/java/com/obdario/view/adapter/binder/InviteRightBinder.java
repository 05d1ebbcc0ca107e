/*
 * Binds ranking rows. Each row shows either a prize icon image or a count text, then a
 * red-bordered avatar, a description and a divider. A non-empty icon selects the image; otherwise
 * the count from getNum is shown. The divider is made invisible on the last item of the list.
 * Tapping the avatar routes the entry's tag through NavigationHelper.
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
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.view.model.bean.InviteFriendRankBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 排行榜
 *
 */
public class InviteRightBinder extends ItemViewBinder<InviteFriendRankBean.DataBean, InviteRightBinder.ViewHolder> {
    private static final String TAG = "InviteRightBinder";
    /**
     * Exposed through the getter and setter; the binding code below does not call it.
     */
    private BaseBinder.ItemClickListener listener;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    public InviteRightBinder() {}

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses attachToRoot false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        View root = inflater.inflate(R.layout.right_invite_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final InviteFriendRankBean.DataBean item) {
        // Both views are hidden first so a recycled holder starts neutral before exactly one of
        // them is shown.
        holder.countView.setVisibility(View.GONE);
        holder.prizeIcon.setVisibility(View.GONE);
        // Example: an icon URL makes the prize image visible and loads it; an empty or missing
        // icon shows the count text instead.
        if (StringUtils2.isNotEmpty(item.getIcon())) {
            holder.prizeIcon.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
            ImageLoadHelper.getInstance().display(holder.prizeIcon.getContext(), (Object) item.getIcon(), holder.prizeIcon);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.prizeIcon.setVisibility(View.GONE);
            holder.countView.setText(item.getNum());
        }

        // The border colour and width are applied on every bind, so every recycled holder carries
        // the same avatar styling.
        holder.avatar.setBorderColor(holder.avatar.getContext().getResources().getColor(R.color.red1));
        holder.avatar.setBorderWidth(2);
        ImageLoadHelper.getInstance().display(holder.avatar.getContext(), (Object) item.getAvatar(), (ImageView) holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.handleUrl(item.getTag(), v.getContext());
            }
        });
        holder.contentView.setText(item.getDesc());

        // Made visible first because a recycled holder may come from a former last row. INVISIBLE,
        // rather than GONE, keeps the divider's space so the last row keeps its height. Example:
        // with 3 items, index 2 equals 3 - 1 and hides it.
        holder.divider.setVisibility(View.VISIBLE);
        int index = getPosition(holder);//当前Item的position
        if (index == getAdapter().getItems().size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the avatar, prize icon, count, content and divider views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleBorderImageView avatar;
        ImageView prizeIcon;
        TextView countView;
        TextView contentView;
        TextView divider;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.header_iv);
            prizeIcon = itemView.findViewById(R.id.prece_iv);
            countView = itemView.findViewById(R.id.count_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            divider = itemView.findViewById(R.id.lines);
        }
    }
}
