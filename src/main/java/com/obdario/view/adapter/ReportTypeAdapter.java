/*
 * Lists report reasons and highlights the one whose type equals selectedType. The selection is
 * read only in convert, so after setSelectedType the caller must refresh the adapter for rows to
 * redraw.
 */
package com.obdario.view.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportListResult.ReportListBean, BaseViewHolder> {


    /**
     * Compared against each item's type, with null types treated as empty. A null selection
     * matches no row, because equals(null) is false.
     */
    private String selectedType;


    public ReportTypeAdapter(int layoutResId, @Nullable List<ReportListResult.ReportListBean> data) {
        super(layoutResId, data);
    }


    /**
     * Only stores the value and does not rebind any row.
     */
    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public String getSelectedType(){

        return selectedType;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportListResult.ReportListBean item) {

        helper.setText(R.id.type_tv, item.getName());

        // The selected row gets the highlight background and colour #FF0ABE98, and all others get
        // the normal background and black text.
        if (StringUtils2.nullToEmpty(item.getType()).equals(selectedType)) {

            helper.setBackgroundRes(R.id.type_tv, R.drawable.shape_report_type_select_bg);
            helper.setTextColor(R.id.type_tv, Color.parseColor("#FF0ABE98"));


        } else {
            helper.setBackgroundRes(R.id.type_tv, R.drawable.shape_report_type_normal_bg);
            helper.setTextColor(R.id.type_tv, Color.parseColor("#FF000000"));
        }
    }


}
