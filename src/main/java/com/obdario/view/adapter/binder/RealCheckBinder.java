/*
 * Renders one popup tip of the real-person verification dialog as a row in a multitype list.
 * onCreateViewHolder inflates the row, ViewHolder caches its text and image views, and
 * onBindViewHolder writes the tip text and passes the icon string to loadIcon. loadIcon first
 * tries the icon string as the name of a drawable in the app package, and only then as an image
 * address.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.entity.DialogNewTipsBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 真人认证弹出的文案
 */
public class RealCheckBinder extends ItemViewBinder<DialogNewTipsBean.PopupBean, RealCheckBinder.ViewHolder> {
    private static final String TAG = "RealCheckBinder";

    /**
     * Used only by loadIcon for the resource lookup and the image load; when it is null, every
     * icon load returns without touching the image.
     */
    private Context context;

    public RealCheckBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.dialog_item_check_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DialogNewTipsBean.PopupBean item) {
        holder.contentText.setText(item.getText());

        loadIcon(item.getIcon(), holder.image);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        ImageView image;

        ViewHolder(View root) {
            super(root);
            contentText = root.findViewById(R.id.content_tv);
            image = root.findViewById(R.id.image);
        }
    }



    /**
     * 加载图标，优先作为本地drawable资源名加载，找不到时按地址加载
     */
    private void loadIcon(String icon, ImageView image) {
        try {
            if(context == null){
                return;
            }
            if (image == null) {
                return;
            }
            if (StringUtils2.isBlank(icon)) {
                return;
            }
            // getIdentifier returns 0 when no drawable of that name exists in this package, so an
            // address string falls through to the else branch and is loaded as a remote image.
            int r_id = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            if (r_id != 0) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(context, r_id, image, -1);
            } else {
                ImageLoadHelper.getInstance().displayWithPlaceholder(context, icon, image, -1);
            }
        } catch (Exception e) {
            // If the lookup or the load throws, an icon that begins with "http" is loaded once
            // more as an address; any other string leaves the image as it was.
            if (!StringUtils2.isBlank(icon) && icon.startsWith("http")) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(context, icon, image, -1);
            }
            e.printStackTrace();
        }
    }

}
