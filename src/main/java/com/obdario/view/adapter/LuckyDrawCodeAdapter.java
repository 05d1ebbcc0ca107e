/*
 * Lists lottery code groups. Each row shows its title and a nested RecyclerView of that group's
 * codes in a flow layout. Tapping a child view of a code passes the code's tag to the navigation
 * helper as a URL, together with the tapped view's context.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.List;

public class LuckyDrawCodeAdapter extends BaseQuickAdapter<LuckyDrawCodeBean.ListData, BaseViewHolder> {
    public LuckyDrawCodeAdapter(@Nullable List<LuckyDrawCodeBean.ListData> data) {
        super(R.layout.item_luckydraw_code, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawCodeBean.ListData item) {
        TextView tv_issue_title = helper.getView(R.id.tv_issue_title);
        tv_issue_title.setText(item.getText());

        RecyclerView rv_issue = helper.getView(R.id.rv_issue);
        // Each bind builds a new inner adapter and listener for this group's codes, replacing
        // whatever a recycled row held.
        BaseQuickAdapter<LuckyDrawCodeBean.CodeList, BaseViewHolder> issueAdapter = new LuckyDrawCodeInnerAdapter(item.getCode_list());
        rv_issue.setAdapter(issueAdapter);
        issueAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object itemBean = adapter.getData().get(position);
                // The instanceof check also rejects null, so only code entries reach navigation.
                if (null != itemBean && itemBean instanceof LuckyDrawCodeBean.CodeList) {
                    LuckyDrawCodeBean.CodeList codeList = ((LuckyDrawCodeBean.CodeList) itemBean);
                    NavigationHelper.handleUrl(codeList.getTag(), view.getContext());
                }
            }
        });
        // The flow layout manager is set on every bind, after the adapter, so each row lays its
        // codes out in a flow.
        rv_issue.setLayoutManager(new FlowLayoutManager());
    }
}
