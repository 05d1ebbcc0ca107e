/*
 * Pairs one poster entity with one ShareBean in public fields, which the getters and setters read
 * and write directly; either may be null, so readers check before use.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;

/**
 * 故事详情接口的返回：故事本身和它的分享内容。
 */
public class LoveHistoryDetailResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public LoveHistoryPosterEntity data;
    public ShareBean share;

    public LoveHistoryPosterEntity getData() {
        return data;
    }

    public void setData(LoveHistoryPosterEntity data) {
        this.data = data;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
}
