/*
 * Binds each type item to a row showing its name and its icon, which is loaded by URL through the
 * shared image-loading helper. This adapter has no click or selection handling of its own.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.SuperNumTypeBean;

import java.util.List;

public class SuperNumTypeAdapter extends BaseQuickAdapter<SuperNumTypeBean,BaseViewHolder> {

    public SuperNumTypeAdapter(int layoutResId, @Nullable List<SuperNumTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumTypeBean item) {
        ImageView image = helper.getView(R.id.icon_iv);
        // The icon URL is passed through unchanged, so what an empty or null URL shows depends on
        // the image helper.
        ImageLoadHelper.getInstance().display(mContext, item.getIcon(), image);

        helper.setText(R.id.type_name_tv,item.getName());
    }
}
