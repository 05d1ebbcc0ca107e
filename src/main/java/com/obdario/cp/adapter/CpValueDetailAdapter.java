/*
 * Binds rows of a detail list by passing each row's time, number, count and title text through
 * FaceGifHelper.setFace. It also shows a date header only on the first row of each run of equal
 * dates. The helper is built and its thread started in the constructor, then shared by every row.
 * releaseFaceGifHelper stops it and drops the reference, so no row may be bound after that call.
 */
package com.obdario.cp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.cp.bean.CpValueDetailDataBean;

import java.util.List;

public class CpValueDetailAdapter extends BaseQuickAdapter<CpValueDetailDataBean.ListBean, BaseViewHolder> {

    private FaceGifHelper faceGifHelper;

    /**
     * Passes the layout id to the base adapter; a null list is handed on as given.
     */
    public CpValueDetailAdapter(Context context, @Nullable List<CpValueDetailDataBean.ListBean> data) {
        super(R.layout.item_point_list_normal, data);
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        // The helper's thread starts here, once per adapter, and runs until releaseFaceGifHelper.
        faceGifHelper.startThread();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpValueDetailDataBean.ListBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDesc = helper.getView(R.id.tv_data);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvRemain = helper.getView(R.id.tv_remain);
        TextView tvDate = helper.getView(R.id.tv_title);
        // Null fields become empty text, so a recycled row never keeps the previous row's values.
        this.faceGifHelper.setFace(tvTime, StringUtils2.nullToEmpty(item.getDatetime()));
        this.faceGifHelper.setFace(tvNum, StringUtils2.nullToEmpty(item.getNumber()));
        this.faceGifHelper.setFace(tvRemain, StringUtils2.nullToEmpty(item.getCount()));
        this.faceGifHelper.setFace(tvDesc, StringUtils2.nullToEmpty(item.getTitle()));

        // indexOf matches by equals, so if two rows are equal both get the first one's index. A
        // row missing from the data gives -1 and hides the header.
        int index = getData().indexOf(item);

        if (StringUtils2.isNotEmpty(item.getDate()) && index >= 0) {
            if (index == 0) {
                tvDate.setText(item.getDate());
                tvDate.setVisibility(View.VISIBLE);
            } else {
                // A row gets a header only when its date differs from the row before. For example,
                // dates A, A, B show headers on rows 0 and 2.
                if (item.getDate().equals(getData().get(index - 1).getDate())) {
                    tvDate.setVisibility(View.GONE);
                } else {
                    tvDate.setText(item.getDate());
                    tvDate.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvDate.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call twice, since the null check skips the second call; convert must not run after
     * it.
     */
    public void releaseFaceGifHelper() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
            faceGifHelper = null;
        }
    }
}
