/*
 * Shows a RuleType as a title above a body of text. Both strings go through the FaceGifHelper
 * given to the constructor, which must be non-null before binding. The holder finds both text
 * views once, and each bind fills them from the item's title and value.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import me.drakeet.multitype.ItemViewBinder;

public class IntruductionTextBinder extends ItemViewBinder<DivorceCertificateBean.RuleType, IntruductionTextBinder.ViewHolder> {

    private static final String TAG = "IntruductionTextBinder";
    private BaseBinder.ItemClickListener itemClickListener;
    private FaceGifHelper faceGifHelper;

    public IntruductionTextBinder(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public BaseBinder.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected IntruductionTextBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.intruduction_text_binder, parent, false);
        return new IntruductionTextBinder.ViewHolder(view);
    }

    @Override protected void onBindViewHolder(@NonNull IntruductionTextBinder.ViewHolder holder,
                                              @NonNull DivorceCertificateBean.RuleType dataBean) {
        // The value fills content_text and the title fills title_tv. Each string is passed as both
        // the first and third argument. Both getter arguments are null, unlike the invite binders,
        // which supply sized getters, and the last argument is true.
        faceGifHelper.loadAndDisplayGif(dataBean.getValue(), holder.contentText, dataBean.getValue(), null, null, true);
        faceGifHelper.loadAndDisplayGif(dataBean.getTitle(), holder.titleText, dataBean.getTitle(), null, null, true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            // content_text receives the value and title_tv receives the title. The layout must
            // provide both as TextViews.
            contentText = itemView.findViewById(R.id.content_text);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }
}
