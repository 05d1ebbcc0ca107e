/*
 * Binds one intimacy entry in the multi-column grid, like the single-column binder but with
 * spacing that depends on where the entry falls among the adapter's entries. The icon's left
 * margin is reset to 12dp, then narrowed to 7dp for even-numbered entries. The bottom padding
 * rises from 9dp to 13dp on the last grid row. Both choices come from scanning the adapter's full
 * item list and counting only entry beans, so a heading string before them does not shift the
 * count. Taps on the row or the text open the entry's tag and show its toast text.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obdario.common.util.DeviceInfoUtils;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyRecycleMutiItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean.ListBean, IntimacyRecycleMutiItemBinder.ViewHolder> {

    private static final String TAG = "IntimacyRecycleItemBinder";

    private FaceGifHelper faceGifHelper;

    public IntimacyRecycleMutiItemBinder(FaceGifHelper faceGifHelper){
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_intimacy_muti_recycle_item, parent, false);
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
        // The default is restored before the parity check because holders are reused; otherwise an
        // odd entry bound into a holder last used by an even one would keep 7dp. The cast requires
        // the icon's parent to be a LinearLayout.
        LinearLayout.LayoutParams defaultParams = (LinearLayout.LayoutParams) holder.iconImage.getLayoutParams();
        defaultParams.leftMargin = DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 12.0F);
        holder.iconImage.setLayoutParams(defaultParams);
        // 计算第几个数据
        int rightCount = 0;
        // Even-numbered list items get a smaller left margin
        for (Object o : getAdapter().getItems()) {
            // Only entry beans are counted, and the match is by reference, so rightCount at the
            // match is the entry's 1-based number among entries. The loop does not stop there, so
            // it ends holding the total entry count. Each bind walks the whole list.
            if (o != null && o instanceof  IntimacyDetailsBean.DataBean.ShowListBean.ListBean) {
                rightCount = rightCount + 1;
                if (o == item) {
                    if (rightCount % 2 == 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconImage.getLayoutParams();
                        layoutParams.leftMargin = DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 7.0F);
                        holder.iconImage.setLayoutParams(layoutParams);
                            }

                    }
            }
        }
        // The total count decides which positions form the last row. With a title and four entries
        // the list has 5 items and the total is even, so positions 3 and 4 both get 13dp. With a
        // title and three entries the list has 4 items and the total is odd, so only position 3,
        // alone on its row, gets 13dp.
        if (rightCount % 2 == 0) {
            if (getPosition(holder) == getAdapter().getItems().size() - 1 || getPosition(holder) ==  getAdapter().getItems().size() - 2) {
                holder.layoutContainer.setPadding(0, 0, 0, DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 13.0F));
            } else {
                holder.layoutContainer.setPadding(0, 0, 0, DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 9.0F));
            }
        } else {
            if (getPosition(holder) == getAdapter().getItems().size() - 1) {
                holder.layoutContainer.setPadding(0, 0, 0, DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 13.0F));
            } else {
                holder.layoutContainer.setPadding(0, 0, 0, DeviceInfoUtils.dpToPx(holder.iconImage.getContext(), 9.0F));
            }
        }

        // Without a helper, the text view keeps its previous content.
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

        // Same handler as the row, so taps on the text also follow the tag and toast.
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
     * layoutContainer receives the bottom padding chosen during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;

         TextView contentText;

         View layoutContainer;

        ViewHolder(View rootView){
            super(rootView);
            iconImage = rootView.findViewById(R.id.icon_iv);
            contentText = rootView.findViewById(R.id.content_tv);
            layoutContainer = rootView.findViewById(R.id.layout_ll);
        }
    }
}
