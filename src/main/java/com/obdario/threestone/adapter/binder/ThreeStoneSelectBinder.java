/*
 * Binds KnifeListBean items into item_three_stone_select cards for a multi-type list, sizing each
 * card from the screen width so three fit across. A bean whose is_default is "1" shows its
 * background and highlighted image, and any other bean shows the plain image; both images are
 * loaded either way. A tap passes the view and the bean to the onItemClickListener inherited from
 * BaseBinder.
 */
package com.obdario.threestone.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.model.KnifeListBean;

import org.jetbrains.annotations.NotNull;

public class ThreeStoneSelectBinder extends BaseBinder<KnifeListBean, ThreeStoneSelectBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ThreeStoneSelectBinder.ViewHolder viewHolder, @NotNull KnifeListBean o) {
        // Splits the screen width minus 56 dp into thirds with integer division, then adds 30 dp:
        // on a 1080 px screen where 56 dp is 168 px and 30 dp is 90 px, the width is (1080 - 168)
        // / 3 + 90 = 394 px.
        int itemWidth = (CommonUtils.getRealScreenWidth() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 56.0F))/3;
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 30.0F);
        viewHolder.itemView.setLayoutParams(layoutParams);

        if ("1".equals(o.getIs_default())) {    // 默认刀
            viewHolder.bgIcon.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden image's space, so the card layout does
            // not shift between the two states.
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.iconLight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bgIcon.setVisibility(View.INVISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.iconLight.setVisibility(View.INVISIBLE);
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(viewHolder.icon.getContext(), o.getImage(), viewHolder.icon, -1);
        ImageLoadHelper.getInstance().displayWithPlaceholder(viewHolder.iconLight.getContext(), o.getImage_light(), viewHolder.iconLight, -1);

        // The listener is checked when tapped, so one set after binding still receives clicks.
        viewHolder.itemView.setOnClickListener((view) -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.OnItemClick(view, o);
            }
        });

        viewHolder.moneyText.setText(o.getGold_text());
    }

    @Override
    @NonNull
    protected ThreeStoneSelectBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ThreeStoneSelectBinder.ViewHolder(layoutInflater.inflate(R.layout.item_three_stone_select, viewGroup, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgIcon;
        public ImageView icon;
        public ImageView iconLight;
        public TextView moneyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgIcon = itemView.findViewById(R.id.bg_icon_iv);
            icon = itemView.findViewById(R.id.icon_iv);
            iconLight = itemView.findViewById(R.id.icon_light_iv);
            moneyText = itemView.findViewById(R.id.money_tv);
        }
    }
}
