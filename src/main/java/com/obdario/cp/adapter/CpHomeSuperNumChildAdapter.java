/*
 * Binds one number inside a super-number group. When the entry has no paired cp number, only the
 * single-number text shows. Otherwise a paired layout shows both numbers. Number text is passed
 * through Html.fromHtml, so it can carry markup.
 */
package com.obdario.cp.adapter;

import android.text.Html;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpHomeSuperNumBean;

import java.util.List;

/**
 * 缘分超级号码字内容对应的adapter
 *
 */
public class CpHomeSuperNumChildAdapter extends BaseQuickAdapter<CpHomeSuperNumBean.NumBean, BaseViewHolder> {

    public CpHomeSuperNumChildAdapter(@LayoutRes int layoutResId, @Nullable List<CpHomeSuperNumBean.NumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeSuperNumBean.NumBean num) {
        // A blank cp number chooses single mode: the paired layout is hidden and the plain number
        // text is shown; otherwise the reverse.
        if (StringUtils2.isBlank(num.getCp_num())) {
            helper.setGone(R.id.cp_layout, false);
            helper.setGone(R.id.super_num_tv, true);
            // nullToEmpty turns a null number into an empty string before it is parsed as HTML.
            helper.setText(R.id.super_num_tv, Html.fromHtml(StringUtils2.nullToEmpty(num.getNum())));
        } else {
            helper.setGone(R.id.cp_layout, true);
            helper.setGone(R.id.super_num_tv, false);
            helper.setText(R.id.num_tv, Html.fromHtml(StringUtils2.nullToEmpty(num.getNum())));
            helper.setText(R.id.cp_num_tv, Html.fromHtml(StringUtils2.nullToEmpty(num.getCp_num())));
        }
    }
}
