/*
 * Models a task-list response: BaseBean's members plus one data object. DataBean groups an ad_info
 * image and tag, a feedlist of text lines with an optional feedlist_icon, and task_list, where
 * each TaskContentBean names a group by name and key and holds DailyBean rows, one per task: type
 * codes, titles, progress counts, status, reward text and display flags. EmptyBean is a separate
 * shape in which a task detail arrives under the JSON key "1" beside a finished value. Every value
 * is a string or a list of beans, and all accessors read or write fields without conversion.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every class nested here is static, so a reflective mapper such as Gson can build each one
 * without an outer TaskListBean instance.
 */
public class TaskListBean extends BaseBean {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds as long as field
     * changes stay compatible; changing it makes older copies fail to load.
     */
    private static final long serialVersionUID = 6964034236168863355L;
    /**
     * data : {"ad_info":{"img":"","tag":""},"task_list":[{"name":"每日任务","key":"daily","list":[{"task_type":"1","scene_type":"1","title":"完成一次视频聊天","subtitle":"","count":"1","finished":"0","condition":"1","status":"1","reward_type":"2","packetsnum":"0","packettype":"1","reward_desc":"5魔钻","task_title":"","tag":"","gender":"","task_name":"视频聊天","display":"1","count_down":""},{"task_type":"2","scene_type":"1","title":"进行2次语音聊天","subtitle":"","count":"0","finished":"2","condition":"2","status":"2","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"","task_name":"语音聊天","display":"1","count_down":""},{"task_type":"3","scene_type":"1","title":"与1名异性进行视频聊天","subtitle":"","count":"0","finished":"0","condition":"3","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"异性视频","display":"0","count_down":""},{"task_type":"4","scene_type":"1","title":"与1名同性进行语音聊天","subtitle":"","count":"1","finished":"1","condition":"4","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"2","task_name":"同性语音","display":"0","count_down":""},{"task_type":"5","scene_type":"1","title":"与1名同性互相回访","subtitle":"","count":"1","finished":"0","condition":"5","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"同性回访","display":"0","count_down":""}]}],"feedlist":[{"content":"心声墙最热心声  与相亲对象成功牵手"},{"content":"付费推广置顶首页  与72个会员完成视频聊天"},{"content":"分享好友赢魔钻  分享好友赢取1元微信红包"},{"content":"付费推广置顶首页  与300个会员进行语音聊天"},{"content":"邀请新用户领钻石  邀请新用户  赢取10魔钻 "}]}
     */

    private DataBean data;



    /**
     * Null until setData runs or the data key is present in the parsed response; code reaching
     * task_list or feedlist must null-check each level on the way down.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, like its nested classes, so a TaskListBean that holds one can be serialized.
     */
    public static class DataBean implements Serializable {
        /**
         * ad_info : {"img":"","tag":""}
         * task_list : [{"name":"每日任务","key":"daily","list":[{"task_type":"1","scene_type":"1","title":"完成一次视频聊天","subtitle":"","count":"1","finished":"0","condition":"1","status":"1","reward_type":"2","packetsnum":"0","packettype":"1","reward_desc":"5魔钻","task_title":"","tag":"","gender":"","task_name":"视频聊天","display":"1","count_down":""},{"task_type":"2","scene_type":"1","title":"进行2次语音聊天","subtitle":"","count":"0","finished":"2","condition":"2","status":"2","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"","task_name":"语音聊天","display":"1","count_down":""},{"task_type":"3","scene_type":"1","title":"与1名异性进行视频聊天","subtitle":"","count":"0","finished":"0","condition":"3","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"异性视频","display":"0","count_down":""},{"task_type":"4","scene_type":"1","title":"与1名同性进行语音聊天","subtitle":"","count":"1","finished":"1","condition":"4","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"2","task_name":"同性语音","display":"0","count_down":""},{"task_type":"5","scene_type":"1","title":"与1名同性互相回访","subtitle":"","count":"1","finished":"0","condition":"5","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"同性回访","display":"0","count_down":""}]}]
         * feedlist : [{"content":"心声墙最热心声  与相亲对象成功牵手"},{"content":"付费推广置顶首页  与72个会员完成视频聊天"},{"content":"分享好友赢魔钻  分享好友赢取1元微信红包"},{"content":"付费推广置顶首页  与300个会员进行语音聊天"},{"content":"邀请新用户领钻石  邀请新用户  赢取10魔钻 "}]
         */
        private String feedlist_icon;
        /**
         * In the sample ad_info has an empty img and tag, so an ad object that is present but
         * blank is ordinary data.
         */
        private AdInfoBean ad_info;
        /**
         * Groups keep the order of the JSON array; each TaskContentBean carries its own key, and
         * nothing here makes keys unique.
         */
        private List<TaskContentBean> task_list;
        /**
         * Each feedlist entry wraps a single content string; the sample lines hold two phrases
         * separated by two spaces, and no code here splits them.
         */
        private List<TopListStringBean> feedlist;

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        /**
         * Returns the stored list itself, not a copy, so editing it edits this DataBean.
         */
        public List<TopListStringBean> getFeedlist() {
            return feedlist;
        }

        /**
         * feedlist_icon is not in the sample, so it is null unless the data supplies it.
         */
        public String getFeedlist_icon() {
            return feedlist_icon;
        }

        public List<TaskContentBean> getTask_list() {
            return task_list;
        }

        public void setAd_info(AdInfoBean ad_info) {
            this.ad_info = ad_info;
        }

        /**
         * Stores the caller's list as is; for Java serialization of the bean it must be a
         * serializable List such as ArrayList.
         */
        public void setFeedlist(List<TopListStringBean> feedlist) {
            this.feedlist = feedlist;
        }

        public void setFeedlist_icon(String feedlist_icon) {
            this.feedlist_icon = feedlist_icon;
        }

        public void setTask_list(List<TaskContentBean> task_list) {
            this.task_list = task_list;
        }

        /**
         * Its serialVersionUID is set apart from the outer classes' values, so its stream identity
         * changes only when its own declared number does.
         */
        public static class AdInfoBean implements Serializable {
            private static final long serialVersionUID = -7436089645596434595L;
            /**
             * img :
             * tag :
             */
            private String img;
            private String tag;

            public String getImg() {
                return img;
            }

            public String getTag() {
                return tag;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Exists only to wrap the content string of one feed line; a missing content key leaves it
         * null.
         */
        public static class TopListStringBean implements Serializable {
            private static final long serialVersionUID = -7314496257323481633L;
            /**
             * content : 心声墙最热心声  与相亲对象成功牵手
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * One group of tasks: name is its display text, key an identifier such as daily in the
         * sample, and list its rows in JSON order.
         */
        public static class TaskContentBean implements Serializable{
            private static final long serialVersionUID = -5193506025680704252L;
            /**
             * name : 每日任务
             * key : daily
             * list : [{"task_type":"1","scene_type":"1","title":"完成一次视频聊天","subtitle":"","count":"1","finished":"0","condition":"1","status":"1","reward_type":"2","packetsnum":"0","packettype":"1","reward_desc":"5魔钻","task_title":"","tag":"","gender":"","task_name":"视频聊天","display":"1","count_down":""},{"task_type":"2","scene_type":"1","title":"进行2次语音聊天","subtitle":"","count":"0","finished":"2","condition":"2","status":"2","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"","task_name":"语音聊天","display":"1","count_down":""},{"task_type":"3","scene_type":"1","title":"与1名异性进行视频聊天","subtitle":"","count":"0","finished":"0","condition":"3","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"异性视频","display":"0","count_down":""},{"task_type":"4","scene_type":"1","title":"与1名同性进行语音聊天","subtitle":"","count":"1","finished":"1","condition":"4","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"2","task_name":"同性语音","display":"0","count_down":""},{"task_type":"5","scene_type":"1","title":"与1名同性互相回访","subtitle":"","count":"1","finished":"0","condition":"5","status":"1","reward_type":"1","packetsnum":"1","packettype":"1","reward_desc":"365微信钻+1红包","task_title":"","tag":"","gender":"1","task_name":"同性回访","display":"0","count_down":""}]
             */


            private String name;
            private String key;
            /**
             * Null when the group arrives without a list key; an empty array gives an empty list
             * instead.
             */
            private List<DailyBean> list;

            public String getKey() {
                return key;
            }

            public List<DailyBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setList(List<DailyBean> list) {
                this.list = list;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One task row. Progress comes as three strings, count, finished and condition, plus a
         * status code; none is parsed or compared here, so code that compares progress must parse
         * them first.
         */
        public static class DailyBean implements Serializable {
            private static final long serialVersionUID = -8998111481974632940L;
            /**
             * task_type : 1
             * scene_type : 1
             * title : 完成一次视频聊天
             * subtitle :
             * count : 1
             * finished : 0
             * condition : 1
             * status : 1
             * reward_type : 2
             * packetsnum : 0
             * packettype : 1
             * reward_desc : 5魔钻
             * task_title :
             * tag :
             * gender :
             * task_name : 视频聊天
             * display : 1
             * count_down :
             */

            private String task_type;
            /**
             * task_type and scene_type are code strings; in the sample task_type runs from "1" to
             * "5", equal to each row's condition, and scene_type is "1" throughout, but nothing
             * here ties these values together.
             */
            private String scene_type;
            /**
             * A row carries four text labels, title, subtitle, task_title and task_name; in the
             * sample subtitle and task_title are often empty while title and task_name are filled,
             * so a reader picking one must handle blanks.
             */
            private String title;
            private String subtitle;
            /**
             * Counts arrive as strings, and comparing them as text orders "10" before "9" because
             * '1' sorts below '9'; parse with Integer.parseInt before comparing, which throws on
             * null or empty input such as an absent count.
             */
            private String count;
            private String finished;
            private String condition;
            /**
             * status, like reward_type and packettype, is a code kept as text ("1" or "2" in the
             * sample); match it with equals() against exact codes, since a value such as " 1" or
             * "01" would not match "1".
             */
            private String status;
            private String reward_type;
            /**
             * packetsnum is a count in text form; in the sample it is "0" where reward_type is "2"
             * and "1" elsewhere, a pairing this class does not enforce.
             */
            private String packetsnum;
            private String packettype;
            /**
             * In the sample reward_desc mixes a number with reward words in one display string; no
             * numeric reward amount is stored separately here.
             */
            private String reward_desc;
            private String task_title;
            private String tag;
            /**
             * gender is "" in some sample rows and "1" or "2" in others, so an empty string is
             * normal input and distinct from null.
             */
            private String gender;
            private String task_name;
            /**
             * display is "1" or "0" in the sample; the bean keeps it as text and filters no rows
             * itself.
             */
            private String display;
            /**
             * count_down is empty in every sample row, and nothing here fixes its format.
             */
            private String count_down;
            /**
             * user_list is a single string; the TaskDetailBean sample shows it as JSON null.
             */
            private String user_list;
            /**
             * ling_button_text, desc, is_bold, icon and reward_desc_tips are absent from the
             * sample and stay null unless the data includes them.
             */
            private String ling_button_text;
            private String desc;
            private String is_bold;
            private String icon;
            /**
             * A list of strings kept alongside the single reward_desc text; either can be present
             * without the other.
             */
            private List<String> reward_desc_tips;

            public String getCondition() {
                return condition;
            }

            public String getCount() {
                return count;
            }

            public String getCount_down() {
                return count_down;
            }

            public String getDesc() {
                return desc;
            }

            public String getDisplay() {
                return display;
            }

            public String getFinished() {
                return finished;
            }

            public String getGender() {
                return gender;
            }

            public String getIcon() {
                return icon;
            }

            public String getIs_bold() {
                return is_bold;
            }

            public String getLing_button_text() {
                return ling_button_text;
            }

            public String getPacketsnum() {
                return packetsnum;
            }

            public String getPackettype() {
                return packettype;
            }

            public String getReward_desc() {
                return reward_desc;
            }

            /**
             * Returns the stored list itself, so a caller that edits it changes this row's data.
             */
            public List<String> getReward_desc_tips() {
                return reward_desc_tips;
            }

            public String getReward_type() {
                return reward_type;
            }

            public String getScene_type() {
                return scene_type;
            }

            public String getStatus() {
                return status;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTag() {
                return tag;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getTask_title() {
                return task_title;
            }

            public String getTask_type() {
                return task_type;
            }

            public String getTitle() {
                return title;
            }

            public String getUser_list() {
                return user_list;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setCount_down(String count_down) {
                this.count_down = count_down;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_bold(String is_bold) {
                this.is_bold = is_bold;
            }

            public void setLing_button_text(String ling_button_text) {
                this.ling_button_text = ling_button_text;
            }

            public void setPacketsnum(String packetsnum) {
                this.packetsnum = packetsnum;
            }

            public void setPackettype(String packettype) {
                this.packettype = packettype;
            }

            public void setReward_desc(String reward_desc) {
                this.reward_desc = reward_desc;
            }

            public void setReward_desc_tips(List<String> reward_desc_tips) {
                this.reward_desc_tips = reward_desc_tips;
            }

            public void setReward_type(String reward_type) {
                this.reward_type = reward_type;
            }

            public void setScene_type(String scene_type) {
                this.scene_type = scene_type;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

            public void setTask_title(String task_title) {
                this.task_title = task_title;
            }

            public void setTask_type(String task_type) {
                this.task_type = task_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUser_list(String user_list) {
                this.user_list = user_list;
            }

            /**
             * id and sort are ordinary fields despite sitting after the methods; setId and setSort
             * above already refer to them, and their position affects neither Java serialization
             * nor which JSON keys fill them.
             */
            private String id;
            private String sort;

            public String getId() {
                return id;
            }

            public String getSort() {
                return sort;
            }

        }

        /**
         * Serializable, and so is its TaskDetailBean field's type.
         */
        public static class EmptyBean implements Serializable {

            private static final long serialVersionUID = -5794802032704693473L;
            /**
             * Gson maps the JSON key "1" to taskDetail, so {"1":{...},"finished":"0"} fills both
             * fields; a key such as "2" has no matching field and is ignored, and without this
             * annotation Gson would look for a key named taskDetail instead.
             */
            @SerializedName("1")
            private TaskDetailBean taskDetail;
            /**
             * This finished sits beside the detail rather than inside it, although TaskDetailBean
             * has its own finished field; the two are stored independently and can differ.
             */
            private String finished;

            public String getFinished() {
                return finished;
            }

            /**
             * Null when the JSON has no "1" key, e.g. a body holding only finished.
             */
            public TaskDetailBean getTaskDetail() {
                return taskDetail;
            }

            public void setFinished(String finished) {
                this.finished = finished;
            }

            /**
             * Accepts null and stores the given instance directly, so later changes to that
             * instance show through getTaskDetail.
             */
            public void setTaskDetail(TaskDetailBean bean){
                taskDetail = bean;
            }


            /**
             * Same fields as DailyBean minus count_down, desc, ling_button_text and
             * reward_desc_tips; Serializable.
             */
            public static class TaskDetailBean implements Serializable {

                /**
                 * task_type : 1
                 * scene_type : 3
                 * title : View 40 Appearances
                 * subtitle : View 40 Appearances
                 * count : 40
                 * finished : 0
                 * condition : 40
                 * status : 1
                 * reward_type : 2
                 * packetsnum : 2
                 * packettype : 1
                 * reward_desc : 随机打招呼禮物
                 * task_title :
                 * tag : 1
                 * gender : 1
                 * task_name :
                 * display : 1
                 * user_list : null
                 */

                private String task_type;
                private String scene_type;
                private String title;
                private String subtitle;
                /**
                 * The sample detail has count "40", finished "0" and condition "40"; like
                 * DailyBean's, these stay text until a caller parses them.
                 */
                private String count;
                private String finished;
                private String condition;
                private String status;
                private String reward_type;
                private String packetsnum;
                private String packettype;
                private String reward_desc;
                private String task_title;
                private String tag;
                /**
                 * gender is "1" in this sample, while DailyBean rows also use "" and "2"; both
                 * classes store whatever code arrives.
                 */
                private String gender;
                private String task_name;
                private String display;
                /**
                 * user_list is JSON null in the sample, which leaves the field null; read it only
                 * after a null check.
                 */
                private String user_list;
                /**
                 * id : 2
                 * sort : 0
                 * icon : /img_resource/img/20200725/156b1b82bd3fec64f2ca40cd5e55b3af_194_201.png
                 * is_bold : 1
                 */

                private String id;
                /**
                 * sort is a number in text form, "0" in the sample; ordering details by it means
                 * parsing first, since string order puts "10" before "2".
                 */
                private String sort;
                /**
                 * In the sample icon is a path beginning with '/', with no scheme or host.
                 */
                private String icon;
                /**
                 * is_bold is "1" in the sample and is kept as a string, so test it with equals()
                 * rather than as a boolean.
                 */
                private String is_bold;

                public String getCondition() {
                    return condition;
                }

                public String getCount() {
                    return count;
                }

                public String getDisplay() {
                    return display;
                }

                public String getFinished() {
                    return finished;
                }

                public String getGender() {
                    return gender;
                }

                public String getIcon() {
                    return icon;
                }

                public String getId() {
                    return id;
                }

                public String getIs_bold() {
                    return is_bold;
                }

                public String getPacketsnum() {
                    return packetsnum;
                }

                public String getPackettype() {
                    return packettype;
                }

                public String getReward_desc() {
                    return reward_desc;
                }

                public String getReward_type() {
                    return reward_type;
                }

                public String getScene_type() {
                    return scene_type;
                }

                public String getSort() {
                    return sort;
                }

                public String getStatus() {
                    return status;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public String getTag() {
                    return tag;
                }

                public String getTask_name() {
                    return task_name;
                }

                public String getTask_title() {
                    return task_title;
                }

                public String getTask_type() {
                    return task_type;
                }

                public String getTitle() {
                    return title;
                }

                public String getUser_list() {
                    return user_list;
                }

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                public void setCount(String count) {
                    this.count = count;
                }

                public void setDisplay(String display) {
                    this.display = display;
                }

                public void setFinished(String finished) {
                    this.finished = finished;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                /**
                 * id arrives as text, "2" in the sample, so lookups by id compare strings with
                 * equals().
                 */
                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_bold(String is_bold) {
                    this.is_bold = is_bold;
                }

                public void setPacketsnum(String packetsnum) {
                    this.packetsnum = packetsnum;
                }

                public void setPackettype(String packettype) {
                    this.packettype = packettype;
                }

                public void setReward_desc(String reward_desc) {
                    this.reward_desc = reward_desc;
                }

                public void setReward_type(String reward_type) {
                    this.reward_type = reward_type;
                }

                public void setScene_type(String scene_type) {
                    this.scene_type = scene_type;
                }

                /**
                 * Takes the raw text; a non-numeric sort is accepted here and fails only where
                 * something parses it.
                 */
                public void setSort(String sort) {
                    this.sort = sort;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setTask_name(String task_name) {
                    this.task_name = task_name;
                }

                public void setTask_title(String task_title) {
                    this.task_title = task_title;
                }

                public void setTask_type(String task_type) {
                    this.task_type = task_type;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUser_list(String user_list) {
                    this.user_list = user_list;
                }
            }
        }

    }
}
