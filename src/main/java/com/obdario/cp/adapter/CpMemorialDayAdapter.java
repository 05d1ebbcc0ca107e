/*
 * Binds memorial-day rows into a layout chosen by the caller, showing an icon, a title, a day and
 * a description.
 */
package com.obdario.cp.adapter;

import android.text.Html;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpMemorialDayBean;

import java.util.List;

/**
 * CP项目-纪念日适配器
 */
public class CpMemorialDayAdapter extends BaseQuickAdapter<CpMemorialDayBean, BaseViewHolder> {
    public CpMemorialDayAdapter(int layoutResId, @Nullable List<CpMemorialDayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpMemorialDayBean cpMemorialDayBean) {
        ImageView avatar = helper.getView(R.id.user_avatar_iv);
        ImageLoadHelper.getInstance().display(mContext, cpMemorialDayBean.getIcon(), avatar);
        // The description is parsed as HTML, so it may carry markup; null becomes an empty string
        // first. Title and day are set unchanged.
        helper.setText(R.id.user_name_tv, cpMemorialDayBean.getTitle())
                .setText(R.id.birthday_tv, cpMemorialDayBean.getDay())
                .setText(R.id.surplus_time_tv, Html.fromHtml(StringUtils2.nullToEmpty(cpMemorialDayBean.getDesc())));
    }
}
