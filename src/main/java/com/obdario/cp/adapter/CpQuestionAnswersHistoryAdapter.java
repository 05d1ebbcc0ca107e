/*
 * Binds each question-history row: date, position title, question text and a nested list of
 * answers. Each time a row is bound, a new CpQuestionHistoryAnswersAdapter is built over that
 * row's answer list and attached to the row's inner RecyclerView, so the inner list matches the
 * current item even after the row view is recycled. Child clicks in the inner list become calls on
 * the listener set through setListener. Each call carries the answer's tag and the outer item's
 * question.
 */
package com.obdario.cp.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;

import java.util.List;

public class CpQuestionAnswersHistoryAdapter extends BaseQuickAdapter<CpQuestionAnswersHistoryBean, BaseViewHolder> {

    /**
     * Receives answer clicks. It may stay null, and clicks are then ignored.
     */
    private EventCallback listener;

    public CpQuestionAnswersHistoryAdapter(int layoutResId, @Nullable List<CpQuestionAnswersHistoryBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CpQuestionAnswersHistoryBean item) {
        helper.setText(R.id.time_tv,item.getDaytime())
                .setText(R.id.position_tv,item.getOrder_num_title())
                .setText(R.id.question_tv,item.getQuestion());

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.answer_rv);

        BaseQuickAdapter<CpQuestionAnswersHistoryBean.AnswerListBean, BaseViewHolder> adapter = new CpQuestionHistoryAnswersAdapter(R.layout.adapter_cp_question_history_answers, item.getAnswer_list());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is within the inner adapter, so the answer comes from the inner
                // adapter's own data. item is the outer row, captured through the final parameter.
                CpQuestionAnswersHistoryBean.AnswerListBean answerListBean2 = (CpQuestionAnswersHistoryBean.AnswerListBean) adapter.getData().get(position);
                // Both branches send event code 0 and differ only in the tag. A tap on the answer
                // body sends getTag, and a tap on the button under it sends getBotton_tag.
                if (view.getId() == R.id.answer_layout) {
                    if (CpQuestionAnswersHistoryAdapter.this.listener != null) {
                        CpQuestionAnswersHistoryAdapter.this.listener.onEventWithArgs(0,answerListBean2.getTag(),item.getQuestion(),null);
                    }
                } else if (view.getId() == R.id.bt_tv){
                    if (CpQuestionAnswersHistoryAdapter.this.listener != null) {
                        CpQuestionAnswersHistoryAdapter.this.listener.onEventWithArgs(0,answerListBean2.getBotton_tag(),item.getQuestion(),null);
                    }
                }
            }
        });

        // bindToRecyclerView sets this adapter on the inner RecyclerView. It replaces the adapter
        // left there by the row's previous binding.
        adapter.bindToRecyclerView(recyclerView);
    }

}
