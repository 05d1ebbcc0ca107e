package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawHomeBean extends BaseBean {

    /**
     * Null until setData is called, so no nested getter can be reached safely before that.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String open_time;
        private String next_issue_tips;
        private String page_bottom_tips;
        /**
         * pop_type and status are free Strings; which values select which behaviour is decided by
         * callers, and an unexpected or null value is not rejected here.
         */
        private String pop_type;
        private String issue;
        /**
         * get_code_svga and ygan_svga are only stored as Strings; nothing here loads or checks
         * them.
         */
        private String get_code_svga;
        private String ygan_svga;
        /**
         * The three share_img fields are separate Strings rather than a list, so adding a fourth
         * means a new field with its own getter and setter.
         */
        private String share_img_1;
        private String share_img_2;
        private String share_img_3;
        private String current_user_in;
        private String top_title;
        private String top_big_img;
        private String machine_img;
        private String mid_countdown_text;
        private String mid_countdown_icon;
        /**
         * user_count is a String, so showing it needs no conversion, but any arithmetic requires
         * parsing and handling of null or non-numeric text.
         */
        private String user_count;
        private String status;
        /**
         * lunbo_list holds plain Strings, not beans; its getter returns this same list, so edits
         * made by a caller change the bean.
         */
        private List<String> lunbo_list;
        /**
         * invite_popop keeps its spelling in getInvite_popop and setInvite_popop, and renaming the
         * field or either accessor alone changes the property name that accessor-based tools see.
         */
        private InvitePopopBean invite_popop;
        private RuleBean rule;
        /**
         * prize_bottom_tips and prize_empty_tips are independent Strings; choosing which one to
         * show is left to the caller.
         */
        private String prize_bottom_tips;
        private String prize_empty_tips;
        private String popup_img;
        private String popup_hongbao_img_1;
        private String popup_hongbao_img_2;
        /**
         * The three trailing lists are independent: nothing ties the length or order of
         * prize_list, on_prize_list and on_prize_res together, so code that pairs them by index
         * must check each size first.
         */
        private List<PrizeListBean> prize_list;
        private List<OnPrizeListBean> on_prize_list;
        private List<OnPrizeResBean> on_prize_res;

        public String getCurrent_user_in() {
            return current_user_in;
        }

        public String getGet_code_svga() {
            return get_code_svga;
        }

        public InvitePopopBean getInvite_popop() {
            return invite_popop;
        }

        public String getIssue() {
            return issue;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public String getMachine_img() {
            return machine_img;
        }

        public String getMid_countdown_icon() {
            return mid_countdown_icon;
        }

        public String getMid_countdown_text() {
            return mid_countdown_text;
        }

        public String getNext_issue_tips() {
            return next_issue_tips;
        }

        public List<OnPrizeListBean> getOn_prize_list() {
            return on_prize_list;
        }

        public List<OnPrizeResBean> getOn_prize_res() {
            return on_prize_res;
        }

        public String getOpen_time() {
            return open_time;
        }

        public String getPage_bottom_tips() {
            return page_bottom_tips;
        }

        public String getPop_type() {
            return pop_type;
        }

        public String getPopup_hongbao_img_1() {
            return popup_hongbao_img_1;
        }

        public String getPopup_hongbao_img_2() {
            return popup_hongbao_img_2;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public String getPrize_bottom_tips() {
            return prize_bottom_tips;
        }

        public String getPrize_empty_tips() {
            return prize_empty_tips;
        }

        public List<PrizeListBean> getPrize_list() {
            return prize_list;
        }

        public RuleBean getRule() {
            return rule;
        }

        public String getShare_img_1() {
            return share_img_1;
        }

        public String getShare_img_2() {
            return share_img_2;
        }

        public String getShare_img_3() {
            return share_img_3;
        }

        public String getStatus() {
            return status;
        }

        public String getTop_big_img() {
            return top_big_img;
        }

        public String getTop_title() {
            return top_title;
        }

        public String getUser_count() {
            return user_count;
        }

        public String getYgan_svga() {
            return ygan_svga;
        }

        public void setCurrent_user_in(String current_user_in) {
            this.current_user_in = current_user_in;
        }

        public void setGet_code_svga(String get_code_svga) {
            this.get_code_svga = get_code_svga;
        }

        public void setInvite_popop(InvitePopopBean invite_popop) {
            this.invite_popop = invite_popop;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public void setMachine_img(String machine_img) {
            this.machine_img = machine_img;
        }

        public void setMid_countdown_icon(String mid_countdown_icon) {
            this.mid_countdown_icon = mid_countdown_icon;
        }

        public void setMid_countdown_text(String mid_countdown_text) {
            this.mid_countdown_text = mid_countdown_text;
        }

        public void setNext_issue_tips(String next_issue_tips) {
            this.next_issue_tips = next_issue_tips;
        }

        public void setOn_prize_list(List<OnPrizeListBean> on_prize_list) {
            this.on_prize_list = on_prize_list;
        }

        public void setOn_prize_res(List<OnPrizeResBean> on_prize_res) {
            this.on_prize_res = on_prize_res;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setPage_bottom_tips(String page_bottom_tips) {
            this.page_bottom_tips = page_bottom_tips;
        }

        public void setPop_type(String pop_type) {
            this.pop_type = pop_type;
        }

        public void setPopup_hongbao_img_1(String popup_hongbao_img_1) {
            this.popup_hongbao_img_1 = popup_hongbao_img_1;
        }

        public void setPopup_hongbao_img_2(String popup_hongbao_img_2) {
            this.popup_hongbao_img_2 = popup_hongbao_img_2;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public void setPrize_bottom_tips(String prize_bottom_tips) {
            this.prize_bottom_tips = prize_bottom_tips;
        }

        public void setPrize_empty_tips(String prize_empty_tips) {
            this.prize_empty_tips = prize_empty_tips;
        }

        public void setPrize_list(List<PrizeListBean> prize_list) {
            this.prize_list = prize_list;
        }

        public void setRule(RuleBean rule) {
            this.rule = rule;
        }

        public void setShare_img_1(String share_img_1) {
            this.share_img_1 = share_img_1;
        }

        public void setShare_img_2(String share_img_2) {
            this.share_img_2 = share_img_2;
        }

        public void setShare_img_3(String share_img_3) {
            this.share_img_3 = share_img_3;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTop_big_img(String top_big_img) {
            this.top_big_img = top_big_img;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public void setYgan_svga(String ygan_svga) {
            this.ygan_svga = ygan_svga;
        }

        /**
         * Holds its own button_list of ButtonListBean, the same element type used by
         * LuckyDrawCodeInfoBean and LuckyDrawPrizeInfoBean, so a change to that type reaches all
         * three.
         */
        public static class InvitePopopBean implements Serializable {
            private String title;
            private String desc;
            private String code_text;
            private List<ButtonListBean> button_list;

            public List<ButtonListBean> getButton_list() {
                return button_list;
            }

            public String getCode_text() {
                return code_text;
            }

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public void setButton_list(List<ButtonListBean> button_list) {
                this.button_list = button_list;
            }

            public void setCode_text(String code_text) {
                this.code_text = code_text;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Only two Strings; nothing here opens or validates url, and an empty or null value passes
         * through unchanged.
         */
        public static class RuleBean implements Serializable {
            private String title_img;
            private String url;//链接

            public String getTitle_img() {
                return title_img;
            }

            public String getUrl() {
                return url;
            }

            public void setTitle_img(String title_img) {
                this.title_img = title_img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * count and level are Strings like every other field, so if they hold numbers, sorting
         * them as Strings puts "10" before "2"; parse them first when numeric order matters.
         */
        public static class PrizeListBean implements Serializable{
            private String title;
            private String count;
            private String level_name;
            private String image;
            /**
             * image and image_popup are separate Strings, so a view that needs the popup picture
             * must read image_popup and handle its being null on its own.
             */
            private String image_popup;
            private String level;
            private String name;

            public String getCount() {
                return count;
            }

            public String getImage() {
                return image;
            }

            public String getImage_popup() {
                return image_popup;
            }

            public String getLevel() {
                return level;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setImage_popup(String image_popup) {
                this.image_popup = image_popup;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Shares the field names code and prize_level with LuckyDrawCodeBean.CodeList but is a
         * separate type, so moving values between them means copying each field by hand.
         */
        public static class OnPrizeListBean implements Serializable {
            private String code;
            private String prize_level;
            private String level_name;

            public String getCode() {
                return code;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getPrize_level() {
                return prize_level;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setPrize_level(String prize_level) {
                this.prize_level = prize_level;
            }
        }

        /**
         * maxLength is the only camelCase field among its snake_case neighbours, and its accessors
         * follow it as getMaxLength and setMaxLength, so its property name differs in style from
         * the others.
         */
        public static class OnPrizeResBean implements Serializable{
            private String level_name;
            private String maxLength;
            private String prize_name;
            /**
             * user_list is a single String, not a List; splitting it into entries is the caller's
             * job, and no format is fixed here.
             */
            private String user_list;

            public String getLevel_name() {
                return level_name;
            }

            public String getMaxLength() {
                return maxLength;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public String getUser_list() {
                return user_list;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setMaxLength(String maxLength) {
                this.maxLength = maxLength;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }

            public void setUser_list(String user_list) {
                this.user_list = user_list;
            }
        }
    }
}
