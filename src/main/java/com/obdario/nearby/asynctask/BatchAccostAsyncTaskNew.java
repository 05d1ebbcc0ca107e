/*
 * Fetches batch accost settings for userId and an optional targetId and parses them into
 * BatchAccostBean for the callback base class to deliver. Both ids come from the constructor
 * rather than from execute arguments, so the task is started with no arguments. The two-argument
 * constructor leaves targetId null, and that null goes straight into the request.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class BatchAccostAsyncTaskNew extends CallbackAsyncTask2<Void, Integer, BatchAccostAsyncTaskNew.BatchAccostBean> {

    private String userId;
    private String targetId;

    public BatchAccostAsyncTaskNew(AscTaskCallback callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    public BatchAccostAsyncTaskNew(AscTaskCallback callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BatchAccostBean doInBackground(Void... params) {
        ApiResponse response = ApiRequests.batchAccost(userId,targetId);
        // A failed request and a non-200 code both collapse to null, so the task returns null
        // instead of a bean, and the caller cannot tell these cases from an empty body.
        String result = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        } else {
            return gson.fromJson(result, BatchAccostBean.class);
        }
    }

    /**
     * Gson fills these fields by name, so the snake_case field names must match the JSON keys;
     * renaming one leaves it null or zero after parsing.
     */
    public static class BatchAccostBean extends BaseBean implements Serializable{

        private String img_url;
        private String title;
        private String tips;
        /**
         * List of selectable count options, each holding its num and a selected marker, both kept
         * as strings just as received.
         */
        private List<AccostNumBean> accost_num;
        private String custom_msg;
        private String button;
        private String hide_time;
        private String md5;
        /**
         * time is the only field Gson reads as a number; hide_time and the counts stay as strings.
         */
        private int time;

        /**
         * Serializable like its parent, so the whole bean, list included, can be serialized.
         */
        public static class AccostNumBean implements Serializable{
            private String num;
            private String selected;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<AccostNumBean> getAccost_num() {
            return accost_num;
        }

        public void setAccost_num(List<AccostNumBean> accost_num) {
            this.accost_num = accost_num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getHide_time() {
            return hide_time;
        }

        public void setHide_time(String hide_time) {
            this.hide_time = hide_time;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
