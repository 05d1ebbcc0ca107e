/*
 * Lists invitation rules, one text line per string in the data list.
 */
package com.obdario.cp.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

/**
 * 缘分邀请规则列表adapter
 *
 */
public class CpInviteRulesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CpInviteRulesAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String content) {
        // A null rule is shown as an empty line instead of being passed as null to the text view.
        helper.setText(R.id.rules_tv, StringUtils2.nullToEmpty(content));
    }
}
