/*
 * Holds a list of comment entities and a slogan string. Both fields are public, so code can use
 * them directly or through the getters and setters, and both are null until set.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;
import java.util.List;

/**
 * 故事评论列表接口的返回。
 */
public class LoveHistoryCommentListResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public List<LoveHistoryCommentEntity> data;
    public String slogan;

    public List<LoveHistoryCommentEntity> getData() {
        return data;
    }

    public void setData(List<LoveHistoryCommentEntity> data) {
        this.data = data;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
