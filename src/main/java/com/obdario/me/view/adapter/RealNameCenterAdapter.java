/*
 * Binds each real-name entry into a row: two icons loaded through ImageLoadHelper with placeholder
 * 0, and four texts taken from the entry's name, description, time and bottom description.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.model.entity.RealNameCenterResult;

import java.util.List;

public class RealNameCenterAdapter extends BaseQuickAdapter<RealNameCenterResult.RealNameInfo, BaseViewHolder> {
    public RealNameCenterAdapter(int layoutResId, @Nullable List<RealNameCenterResult.RealNameInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RealNameCenterResult.RealNameInfo item) {
        ImageView auth_type_iv = helper.getView(R.id.auth_type_iv);
        ImageView auth_iv      = helper.getView(R.id.auth_iv);

        // Both icon values are passed as Object, with 0 as the placeholder argument.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getLeft_icon(), auth_type_iv, 0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getRight_icon(), auth_iv, 0);


        // Each setText returns the holder, so the four texts are set in one chain.
        helper.setText(R.id.name_tv, item.getName())
                .setText(R.id.card_code_tv, item.getDesc())
                .setText(R.id.time_tv, item.getTime_desc())
                .setText(R.id.tips_tv, item.getBottom_desc());
    }
}
