/*
 * Renders a SpaceBean as a spacer row from the item_space_trans layout, in the same way as
 * CommonSpaceBinder. Each bind copies the bean's height and its left and right margins onto
 * view_space, and sets a background only when the bean's value allows it.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;

import me.drakeet.multitype.ItemViewBinder;

public class CommonSpaceTransBinder extends ItemViewBinder<SpaceBean, CommonSpaceTransBinder.ViewHolder> {
    private static final String TAG = "CommonSpaceBinder";
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_space_trans, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean item) {
        holder.itemView.getContext();
        // view_space must sit in a RelativeLayout for this cast to work. Height and margins are
        // applied as pixels, just as the bean holds them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.spaceView.getLayoutParams();
        params.height = item.getHeight();
        params.leftMargin = item.getMarginLeft();
        params.rightMargin = item.getMarginRight();
        holder.spaceView.setLayoutParams(params);

        // Zero or above is used as a background resource id, and 0 removes the background. A
        // negative value keeps the current background.
        if(item.getBgColor() >= 0){
            holder.spaceView.setBackgroundResource(item.getBgColor());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View spaceView;
        ViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.view_space);
        }
    }
}
