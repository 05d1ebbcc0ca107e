/*
 * Binds one intimacy entry in the single-column list to a row with a remote icon and text. Tapping
 * the row or its text opens the entry's tag through NavigationHelper, then shows the entry's toast
 * text when it is nonempty. The text goes through the FaceGifHelper that IntimacyItemBinder passes
 * to both this binder and the heading binder.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyRecycleItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean.ListBean, IntimacyRecycleItemBinder.ViewHolder> {

    private static final String TAG = "IntimacyRecycleItemBinder";

    private FaceGifHelper faceGifHelper;

    public IntimacyRecycleItemBinder(FaceGifHelper faceGifHelper){
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_intimacy_recycle_item, parent, false);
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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean.ListBean item) {

        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), (Object) item.getIcon(), holder.iconImage, -1);

        // With no helper, the text view is not set here and keeps whatever it last displayed.
        if(faceGifHelper!=null){
            faceGifHelper.loadAndDisplayGif(item.getText(), holder.contentText, item.getText(),
                    null, null, true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.handleUrl(item.getTag(), v.getContext());
                if (StringUtils2.isNotEmpty(item.getToast_text())) {
                    ToastUtil.showToast(item.getToast_text());
                }
            }
        });

        // The text view gets the same handler as the row, so a tap on the text follows the same
        // tag and toast.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.handleUrl(item.getTag(), v.getContext());
                if (StringUtils2.isNotEmpty(item.getToast_text())) {
                    ToastUtil.showToast(item.getToast_text());
                }
            }
        });
    }

    /**
     * Holds the icon and text views found in binder_intimacy_recycle_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;

        TextView contentText;

        ViewHolder(View rootView){
            super(rootView);
            iconImage = rootView.findViewById(R.id.icon_iv);
            contentText = rootView.findViewById(R.id.content_tv);
        }
    }
}
