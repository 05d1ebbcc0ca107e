/*
 * Binds gift entries into cells showing an icon, an "x"-prefixed count and a name. The caller
 * supplies the layout.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.Gift;

import java.util.List;

public class CpGiftListAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public CpGiftListAdapter( int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Gift item) {
        TextView numTv = holder.getView(R.id.gift_num_tv);
        TextView nameTv = holder.getView(R.id.gift_name_tv);
        ImageView iconIv = holder.getView(R.id.gift_icon_iv);

        ImageLoadHelper.getInstance().displayWithPlaceholder(iconIv.getContext(), (Object) item.getImage(), iconIv, 0);
        // The count is prefixed with "x", so a count of "3" shows as "x3".
        numTv.setText("x" + StringUtils2.nullToEmpty(item.getNum()));
        nameTv.setText(StringUtils2.nullToEmpty(item.getName()));

    }
}
