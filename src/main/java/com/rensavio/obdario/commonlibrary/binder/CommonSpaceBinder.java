/*
 * Renders a SpaceBean as a spacer row. The item_space layout is inflated once per holder. Each
 * bind copies the bean's height and its left and right margins onto the view_space view, and sets
 * that view's background only when the bean asks for one.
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

public class CommonSpaceBinder extends ItemViewBinder<SpaceBean, CommonSpaceBinder.ViewHolder> {
    private static final String TAG = "CommonSpaceBinder";
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_space, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean item) {
        holder.itemView.getContext();
        // The cast requires view_space to sit in a RelativeLayout. The bean's height and margins
        // are passed straight into the layout params, which read them as pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.spaceView.getLayoutParams();
        params.height = item.getHeight();
        params.leftMargin = item.getMarginLeft();
        params.rightMargin = item.getMarginRight();
        holder.spaceView.setLayoutParams(params);

        // A value of zero or more is passed as a resource id, and 0 clears the background. A
        // negative value leaves the view's current background untouched.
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
