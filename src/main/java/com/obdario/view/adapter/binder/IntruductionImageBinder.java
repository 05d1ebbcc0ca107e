/*
 * Shows a RuleType as an image row. The item's value is used as the image source and loaded
 * through the ImageLoadHelper singleton into a single ImageView. The holder finds the image view
 * once, and each bind starts a new load for that row.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;

import me.drakeet.multitype.ItemViewBinder;

public class IntruductionImageBinder extends ItemViewBinder<DivorceCertificateBean.RuleType, IntruductionImageBinder.ViewHolder> {

    private static final String TAG = "InviteLeftBinder";
    private BaseBinder.ItemClickListener itemClickListener;

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected IntruductionImageBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.intruduction_image_binder, parent, false);
        return new IntruductionImageBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull IntruductionImageBinder.ViewHolder holder,
                                              @NonNull DivorceCertificateBean.RuleType dataBean) {

        // The value is the image source. The 7 dp figure is converted to pixels with the image
        // view's own context, so at a density of 3.0 it is about 21 px. -1 is passed as the final
        // argument. The context comes from the view, so no Context needs to be stored in the
        // binder.
        ImageLoadHelper.getInstance().displayWithSize(holder.contentImage.getContext(), dataBean.getValue(), holder.contentImage, DeviceInfoUtils.dpToPx(holder.contentImage.getContext(), 7.0F), -1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView contentImage;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain content_image as an ImageView for the load above to have a
            // target.
            contentImage = itemView.findViewById(R.id.content_image);
        }
    }
}
