/*
 * Shows a SelectItem as a clickable row. Its text is the item's value, or, when the value is
 * blank, a hint taken from the item's default description. Row clicks go to an optional
 * ItemClickListener, which is looked up only when a click happens. Holders are marked
 * non-recyclable on bind, so each one stays with the item it was bound to.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.me.model.bean.SelectItem;

import me.drakeet.multitype.ItemViewBinder;

public class ImproveItemBinder extends ItemViewBinder<SelectItem, ImproveItemBinder.ViewHolder> {

    private static final String TAG = "ImproveItemBinder";
    private BaseBinder.ItemClickListener itemClickListener;
    private Context context;

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ImproveItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.improve_item_binder, parent, false);
        return new ImproveItemBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull ImproveItemBinder.ViewHolder holder,
                                              @NonNull SelectItem item) {
        // In the blank branch only the hint is set and the text is left alone. A holder reused
        // from another row could therefore keep that row's text. Marking it non-recyclable keeps
        // holders out of the reuse pool.
        holder.setIsRecyclable(false);
        // Either the hint or the text is set, never both. nullToEmpty wraps each string before it
        // reaches the view.
        if (StringUtils2.isBlank(item.getValue())) {
            holder.contentText.setHint(StringUtils2.nullToEmpty(item.getDefault_desc()));
        } else {
            holder.contentText.setText(StringUtils2.nullToEmpty(item.getValue()));
        }
        // The lambda reads itemClickListener at click time, so a listener set after binding still
        // gets the click. With no listener set, the click does nothing. The item passed on is the
        // one captured at this bind.
        holder.rootView.setOnClickListener(v -> {
            if (null != itemClickListener) {
                itemClickListener.OnItemClick(v, item);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView contentText;

        ViewHolder(View itemView) {
            super(itemView);

            // rl_view is the click target for the whole row; content_tv holds the value or the
            // hint.
            rootView = itemView.findViewById(R.id.rl_view);
            contentText = itemView.findViewById(R.id.content_tv);
        }
    }
}
