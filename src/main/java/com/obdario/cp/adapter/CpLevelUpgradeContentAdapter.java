/*
 * Binds a list of plain strings to the level-upgrade content rows, one string per row, setting
 * each directly as tv_content's text with no formatting or click handling.
 */
package com.obdario.cp.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class CpLevelUpgradeContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpLevelUpgradeContentAdapter(@Nullable List<String> data) {
        super(R.layout.item_cp_level_upgrade_content, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item);
    }
}
