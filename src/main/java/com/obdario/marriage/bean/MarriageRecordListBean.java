package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarriageRecordListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String empty_tips;
        private EmptyTipsReplyBean empty_tips_reply;
        private List<MarriageRecordInfoBean> list;
        private String publish_before;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public EmptyTipsReplyBean getEmpty_tips_reply() {
            return empty_tips_reply;
        }

        public List<MarriageRecordInfoBean> getList() {
            return list;
        }

        public String getPublish_before() {
            return publish_before;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setEmpty_tips_reply(EmptyTipsReplyBean empty_tips_reply) {
            this.empty_tips_reply = empty_tips_reply;
        }

        public void setList(List<MarriageRecordInfoBean> list) {
            this.list = list;
        }

        public void setPublish_before(String publish_before) {
            this.publish_before = publish_before;
        }

    }


}
