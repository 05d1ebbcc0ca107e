/*
 * Wraps a response on BaseBean whose data holds a list of MyCarBean entries and a DataTipsBean
 * taken from MySuperNumResult. The sample above shows the tips carrying a member prompt and a list
 * of validity labels whose first entry is empty. data and both inner fields are null until set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.result.MySuperNumResult;

import java.io.Serializable;
import java.util.List;

public class CarMineBean extends BaseBean {

    private static final long serialVersionUID = 5650780951839381514L;

    /**
     * data : {"date_list":[],"data_tips":{"tips_open_member":"开通会员即享99折购买，更划算","validity_list":["","一个月","三个月","六个月","一年","三年","九年"]}}
     */

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Serializable, so this nested object can go through Java serialization together with its
     * outer bean. Both of its fields start null.
     */
    public static class DataBean implements Serializable {
        /**
         * Spelled date_list, matching the key in the sample JSON above. Renaming it would break
         * any mapping that matches keys to field names.
         */
        private List<MyCarBean> date_list;
        /**
         * tips_open_member : 开通会员即享99折购买，更划算
         * validity_list : ["","一个月","三个月","六个月","一年","三年","九年"]
         */

        private MySuperNumResult.DataTipsBean data_tips;

        public List<MyCarBean> getDate_list() {
            return date_list;
        }

        public void setDate_list(List<MyCarBean> date_list) {
            this.date_list = date_list;
        }

        public MySuperNumResult.DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(MySuperNumResult.DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }
    }
}
