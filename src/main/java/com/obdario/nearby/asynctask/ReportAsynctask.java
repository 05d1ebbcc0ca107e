/*
 * Submits a user report built from ReportParams and then either toasts the server's message or
 * hands the raw reply to a ResultListener2. doInBackground returns the response body only for a
 * successful reply with code 200, and null otherwise. onPostExecute then checks where the report
 * came from. Reports from chat, family or chat room show the parsed content text and stop there.
 * Every other origin, including a null params, passes a map holding the reply under "result" to
 * onSuccess3 with type 1.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.view.activity.ReportPhotosDescAcivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The result type is the raw reply string, and the listener is held by a strong reference for the
 * whole life of the task.
 */
public class ReportAsynctask extends AsyncTask<String, Void, String> {
    private ReportParams params;
    private ResultListener2 listener;

    public ReportAsynctask(ResultListener2 listener, ReportParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... arg) {
        String result = null;

        // The execute arguments are ignored; everything sent comes from the params given to the
        // constructor.
        ApiResponse response = ApiRequests.reportUser(params);
        if (response.success && response.code == 200) {
            result = response.data;

            if (result == null) {
                return null;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result ) {
        // The map is built before the origin check; for chat, family and chat room reports it is
        // never used.
        Map<String,Object> map = new HashMap<>();
        map.put("result",result);
        // 聊天、家族、聊天室发起的举报只提示结果
        if(params != null && ("msg_chat".equals(params.getComefrom()) || "msg_family".equals(params.getComefrom()) || "msg_hall".equals(params.getComefrom()))){
            // An empty reply, or a bean without content, shows no toast, so these origins get no
            // message when the report fails.
            if(StringUtils2.isNotEmpty(result)){
                // A new GsonParser reads only the BaseBean fields from the reply, of which content
                // is the one used.
                BaseBean bean = new GsonParser().fromJson(result, BaseBean.class);
                if(bean !=null && StringUtils2.isNotEmpty(bean.content)){
                    ToastUtil.show(bean.content);
                }
            }
            return;
        }
        // Every listener type receives onSuccess3 with type 1 and the map; a null reply still
        // reaches the listener as a null "result" entry.
        if(listener != null){
            if(listener instanceof NewChatActivity){
                listener.onSuccess3(1,map);
            }else if(listener instanceof ReportPhotosDescAcivity){
                listener.onSuccess3(1,map);
            }else {
                listener.onSuccess3(1,map);
            }
        }

    }
    //举报参数
    public static class ReportParams implements Serializable{
        //举报内容
        private String content;
        //举报类型
        private String type;
        // 图片
        private String pic;
        // 来源，聊天：msg_chat，家族：msg_family，聊天室：msg_hall
        private String comefrom;
        private String mid;
        // 用户ID
        private String userid;
        /**
         * The long ids default to 0 when unset, while the String ids default to null.
         */
        private long blog_id;
        private String img_url;
        //评论ID
        private String comment_id;

        // 照片主键
        private long photo_id;

        // 家族主键
        private String family_id;
        // 聊天室id
        private String room_id;
        public long getBlog_id() {
            return blog_id;
        }

        public void setBlog_id(long blog_id) {
            this.blog_id = blog_id;
        }

        /**
         * onPostExecute compares this value with exactly "msg_chat", "msg_family" and "msg_hall";
         * any other value, null included, goes down the listener path.
         */
        public String getComefrom() {
            return comefrom;
        }

        public void setComefrom(String comefrom) {
            this.comefrom = comefrom;
        }


        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFamily_id() {
            return family_id;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public long getPhoto_id() {
            return photo_id;
        }

        public void setPhoto_id(long photo_id) {
            this.photo_id = photo_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
