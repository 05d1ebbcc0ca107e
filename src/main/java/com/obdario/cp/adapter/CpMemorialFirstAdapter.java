/*
 * Binds the companionship milestone rows into a caller-chosen layout, showing a title, an icon, an
 * optional corner mark and at most one bottom line. Status decides whether the row appears reached
 * or greyed out.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpMemorialFirstBean;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * CP项目-相伴亲密适配器
 */
public class CpMemorialFirstAdapter  extends BaseQuickAdapter<CpMemorialFirstBean,BaseViewHolder> {
    public CpMemorialFirstAdapter(int layoutResId, @Nullable List<CpMemorialFirstBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpMemorialFirstBean memorialFirstBean) {
        helper.setText(R.id.title_tv,memorialFirstBean.getTitle());
        ImageView img = helper.getView(R.id.icon_iv);
        TextView light = helper.getView(R.id.mark_tv);
        if (StringUtils2.isNotEmpty(memorialFirstBean.getCorner_mark())){
            light.setText(memorialFirstBean.getCorner_mark());
            light.setVisibility(View.VISIBLE);
        } else {
            light.setVisibility(View.GONE);
        }
        // Both bottom views start hidden on every bind, and here setGone(id, true) means visible.
        // Bottom text wins over day, so at most one is shown, and neither when both are empty.
        helper.setGone(R.id.light_tv,false);
        helper.setGone(R.id.time_tv,false);
        if (StringUtils2.isNotEmpty(memorialFirstBean.getBotton_text())){
            helper.setGone(R.id.light_tv,true);
            helper.setText(R.id.light_tv,memorialFirstBean.getBotton_text());
        } else if (StringUtils2.isNotEmpty(memorialFirstBean.getDay())){
            helper.setGone(R.id.time_tv,true);
            helper.setText(R.id.time_tv,memorialFirstBean.getDay());
        }
        // Status "1" shows the dark title and the normal icon; every other value, null included,
        // shows the grey title and the grey icon URL.
        if ("1".equals(memorialFirstBean.getStatus())){
            helper.setTextColor(R.id.title_tv, ContextCompat.getColor(mContext,R.color.common_c_333333));
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, memorialFirstBean.getIcon(), img,0);
        } else {
            helper.setTextColor(R.id.title_tv,ContextCompat.getColor(mContext,R.color.color_b3b3b3));
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, memorialFirstBean.getIcon_grey(), img,0);
        }
    }
}
