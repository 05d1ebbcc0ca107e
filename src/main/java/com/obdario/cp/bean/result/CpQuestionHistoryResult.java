/*
 * Holds one page of love Q&A history with the list directly in data, not wrapped in a DataBean as
 * the sibling results are.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;

import java.util.List;

/**
 * 情侣爱心问答历史的一页（getCpSweetQaList）
 */
public class CpQuestionHistoryResult extends BaseBean {

    private List<CpQuestionAnswersHistoryBean> data;

    public List<CpQuestionAnswersHistoryBean> getData() {
        return data;
    }
}
