/*
 * Binds each menu bean's name into tv_name of the row layout passed to the constructor.
 */
package com.obdario.nearby.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.List;

/**
 * "更多"弹窗的菜单列表：每项显示菜单名，文字颜色按菜单项设置
 */
public class UserInfoMoreAdapter extends BaseQuickAdapter<ListDialogBinder.ListDialogBean, BaseViewHolder> {

    public UserInfoMoreAdapter(int layoutResId, @Nullable List<ListDialogBinder.ListDialogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListDialogBinder.ListDialogBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // 0 is treated as unset and leaves the layout's own color; this also means fully
        // transparent black cannot be chosen.
        if (item.getTextColor() != 0) {
            helper.setTextColor(R.id.tv_name, item.getTextColor());
        }
    }
}
