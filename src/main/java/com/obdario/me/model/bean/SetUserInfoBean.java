/*
 * Wraps one nested data object whose only field is the updated completeness value. Data stays null
 * when the response has no data object, so readers must check getData() before calling
 * getImprove_data().
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 修改用户资料的回应（SetUserInfoTask、SetUserInfoTask2、SetExtTagsTask）：errno、content 之外，
 * data.improve_data 为新的资料完善度。
 */
public class SetUserInfoBean extends BaseBean {

    private SetUserInfoData data;

    public SetUserInfoData getData() {
        return data;
    }

    public void setData(SetUserInfoData data) {
        this.data = data;
    }

    public static class SetUserInfoData implements Serializable {
        /**
         * Kept as a string, the same type as UserExtConfData.improve_data, so either value can be
         * stored without conversion.
         */
        private String improve_data;

        public String getImprove_data() {
            return improve_data;
        }

        public void setImprove_data(String improve_data) {
            this.improve_data = improve_data;
        }
    }
}
