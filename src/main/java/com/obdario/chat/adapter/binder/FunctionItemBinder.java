/*
 * Binds a function entry to a tile with a logo, a title and two optional badges; a tap passes the
 * entry to the listener. A logo with a remote path is loaded remotely. When a pressed-state URL is
 * also present, loadLogo hands off to PressedStateImageLoader, which builds a StateListDrawable
 * from two downloads. imageSize is set when a holder is created, and both loadLogo and
 * PressedStateImageLoader read it as the square download size.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder for the chat function entries.
 */
public class FunctionItemBinder extends ItemViewBinder<FunctionEntity, FunctionItemBinder.ViewHolder> {

    private static final String TAG = "IntimacyItemBinder";


    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_function_item, parent, false);
        // This is recomputed on every holder creation as 40dp in pixels. Holders are created
        // before they are bound, so loadLogo reads this pixel value rather than the initial 0.
        imageSize = DensityUtils.dpToPx(ApplicationBase.instance, 40);
        return new ViewHolder(rootView);
    }

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    private BaseBinder.ItemClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FunctionEntity item) {

        // A nonempty remote path takes priority over the bundled resource; path_h is the optional
        // pressed-state image.
        if (StringUtils2.isNotEmpty(item.path)){
                loadLogo(holder.logoImage, item.path, item.path_h);
        }else{
            holder.logoImage.setImageResource(item.logoResId);
        }
        holder.titleText.setText(item.titleName);

        // Each badge is set in both branches because holders are reused; leaving one unset would
        // keep the previous entry's badge.
        if (item.isNew){
            holder.newBadge.setVisibility(View.VISIBLE);
        }else {
            holder.newBadge.setVisibility(View.GONE);
        }

        if (item.isNewStyle){
            holder.newStyleBadge.setVisibility(View.VISIBLE);
        }else {
            holder.newStyleBadge.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.OnItemClick(v, item);
            }
        });

    }



    private final int[] logoResIds = {
            R.drawable.change_original_icon, R.drawable.change_man_icon, R.drawable.change_woman_icon,
            R.drawable.change_child_icon, R.drawable.change_cat_icon, R.drawable.change_ktv_icon,
    };


    /**
     * Package-private so that PressedStateImageLoader can request the pressed image at the same
     * size.
     */
    int imageSize = 0;

    /**
     * Without a pressed URL this is a plain placeholder load. Otherwise the normal image is
     * downloaded at imageSize square, and the loader chain fills a fresh StateListDrawable, the
     * not-pressed state first and the pressed state second.
     */
    private void loadLogo(ImageView view, String url, String url_h) {

        if (StringUtils2.isBlank(url_h)){
            ImageLoadHelper.getInstance().displayWithPlaceholder(view.getContext(), (Object) url, view, 0);
            return;
        }

        StateListDrawable drawable = new StateListDrawable();


        ImageLoadHelper.getInstance().downloadBitmapWithSize(url, imageSize, imageSize, new PressedStateImageLoader(this, view,drawable, url_h));
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;
        private TextView titleText;
        private ImageView newBadge;

        private ImageView newStyleBadge;


        ViewHolder(View rootView){
            super(rootView);
            logoImage = rootView.findViewById(R.id.logoImageView);
            titleText = rootView.findViewById(R.id.titleTextView);
            newBadge = rootView.findViewById(R.id.newImageView);
            newStyleBadge = rootView.findViewById(R.id.new_style_icon);
        }
    }


}
