package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 认证菜单
 */
public class VerifyMenuBinder extends ItemViewBinder<MeMenuBean, VerifyMenuBinder.ViewHolder> {

    private static final String TAG = "VerifyMenuBinder";

    private Context mContext;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // The parameter is annotated non-null, but this guard still skips binding if a null item
        // arrives.
        if (item == null) {
            return;
        }
        // Empty text leaves content_tv unchanged, so the row keeps the layout's text or whatever a
        // recycled holder last showed.
        if (StringUtils2.isNotEmpty(item.getText())) {
            holder.content_tv.setText(item.getText());
        }
        // A new listener replaces the old one on each bind; it uses the tapped view's context to
        // start navigation.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.handleUrl("obdario://avatar_verify", v.getContext());
            }
        });

    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_verify_menu, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content_tv;
        ViewHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
