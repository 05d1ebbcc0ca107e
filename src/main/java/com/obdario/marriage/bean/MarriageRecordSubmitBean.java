package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MarriageRecordSubmitBean extends BaseBean {
    private MarriageSubmitBean data;

    public MarriageSubmitBean getData() {
        return data;
    }

    public void setData(MarriageSubmitBean data) {
        this.data = data;
    }
}
