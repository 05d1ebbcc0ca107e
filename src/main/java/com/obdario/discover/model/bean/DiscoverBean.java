/*
 * Holds the discover page's menu configuration: a refresh value plus a DataBean with text and icon
 * values, section switches, a polling interval and several lists. DataBean's menu_list is a
 * two-level list of DiscoverDataBean entries, and DiscoverDataBean adds isMatching, newCount,
 * newPoint and isLastItem, which have no counterpart in DataBean. All three types implement
 * Serializable so they can go through Java serialization. Every field is reached only through
 * plain getters and setters with no checks or conversion.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.bean.ChatSquareListBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc  发现页菜单数据
 */

public class DiscoverBean extends BaseBean implements Serializable{

    /**
     * Primitive int, so it reads 0 when the value was never set; this class attaches no other
     * meaning to it.
     */
    private int refresh;
    /**
     * Null until setData is called, so callers need a null check before reading any DataBean field
     * through it.
     */
    private DataBean data;

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Settings block: text and icon values, section switches, a polling interval and four lists.
     * Nearly every switch is a String rather than a boolean, so callers must compare its text;
     * only polling_time is numeric.
     */
    public static class DataBean implements Serializable {
        private String icon_discover;
        private String hongbao_icon;
        private String show_family_airdrop_icon;
        private String show_square_airdrop_icon;
        private String show_my_family;

        private String show_tv_wall;// 直播聚合上墙开关
        private String text_discover;
        private String love_story_icon;
        private String love_story_image;
        private String star_wish_location ;
        private String show_lovestory_list;
        private String show_ad_banner;
        private String show_title;
        /**
         * Primitive, so it reads 0 when never set; the class fixes no unit for it.
         */
        private int polling_time ;

        /**
         * Hands back the stored list itself, not a copy, so a caller that edits it changes this
         * bean.
         */
        public List<List<DiscoverDataBean>> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<List<DiscoverDataBean>> menu_list) {
            this.menu_list = menu_list;
        }

        /**
         * Two-level list in which each outer element is its own list of DiscoverDataBean entries,
         * making the menu a list of groups. The outer list and any inner list may be null or
         * empty.
         */
        private List<List<DiscoverDataBean>> menu_list;

        /**
         * Tag strings with no structure enforced here; null until set.
         */
        private List<String> mix_tag_list;

        public List<String> getMix_tag_list() {
            return mix_tag_list;
        }

        public void setMix_tag_list(List<String> mix_tag_list) {
            this.mix_tag_list = mix_tag_list;
        }

        /**
         * Entries are RedPacAirBean records, each pairing a packet id with a room id and display
         * timing.
         */
        private List<RedPacAirBean> show_icon_list;

        public List<RedPacAirBean> getShow_icon_list() {
            return show_icon_list;
        }

        public void setShow_icon_list(List<RedPacAirBean> show_icon_list) {
            this.show_icon_list = show_icon_list;
        }

        /**
         * The two airdrop icon fields and show_my_family exist on DiscoverDataBean too; those
         * copies are separate fields, and nothing here keeps them in step.
         */
        public String getShow_family_airdrop_icon()
        {
            return show_family_airdrop_icon;
        }

        public void setShow_family_airdrop_icon(String show_family_airdrop_icon)
        {
            this.show_family_airdrop_icon = show_family_airdrop_icon;
        }

        public String getShow_square_airdrop_icon()
        {
            return show_square_airdrop_icon;
        }

        public void setShow_square_airdrop_icon(String show_square_airdrop_icon)
        {
            this.show_square_airdrop_icon = show_square_airdrop_icon;
        }

        /**
         * Reuses the room list bean from the chat package; serializing a DataBean with this list
         * set needs RoomListBean to be Serializable too.
         */
        private List<ChatSquareListBean.RoomListBean> official_square_list;

        public List<ChatSquareListBean.RoomListBean> getOfficial_square_list() {
            return official_square_list;
        }

        public void setOfficial_square_list(List<ChatSquareListBean.RoomListBean> official_square_list) {
            this.official_square_list = official_square_list;
        }

        public String getText_discover() {
            return text_discover;
        }

        public void setText_discover(String text_discover) {
            this.text_discover = text_discover;
        }

        public String getIcon_discover() {
            return icon_discover;
        }

        public void setIcon_discover(String icon_discover) {
            this.icon_discover = icon_discover;
        }


        public String getLove_story_icon() {
            return love_story_icon;
        }

        public void setLove_story_icon(String love_story_icon) {
            this.love_story_icon = love_story_icon;
        }

        public String getLove_story_image() {
            return love_story_image;
        }

        public void setLove_story_image(String love_story_image) {
            this.love_story_image = love_story_image;
        }

        public String getStar_wish_location() {
            return star_wish_location;
        }

        public void setStar_wish_location(String star_wish_location) {
            this.star_wish_location = star_wish_location;
        }

        public int getPolling_time() {
            return polling_time;
        }

        public void setPolling_time(int polling_time) {
            this.polling_time = polling_time;
        }

        public String getShow_lovestory_list() {
            return show_lovestory_list;
        }

        public void setShow_lovestory_list(String show_lovestory_list) {
            this.show_lovestory_list = show_lovestory_list;
        }

        public String getShow_my_family() {
            return show_my_family;
        }

        public void setShow_my_family(String show_my_family) {
            this.show_my_family = show_my_family;
        }

        public String getShow_ad_banner() {
            return show_ad_banner;
        }

        public void setShow_ad_banner(String show_ad_banner) {
            this.show_ad_banner = show_ad_banner;
        }

        public String getHongbao_icon() {
            return hongbao_icon;
        }

        public void setHongbao_icon(String hongbao_icon) {
            this.hongbao_icon = hongbao_icon;
        }

        public String getShow_title() {
            return show_title;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public String getShow_tv_wall() {
            return show_tv_wall;
        }

        public void setShow_tv_wall(String show_tv_wall) {
            this.show_tv_wall = show_tv_wall;
        }

    }
        /**
         * One menu entry: String fields for icon, text, subtext, type, tag, subicon and flag, the
         * same airdrop and family switches as DataBean, and four primitive fields.
         */
        public static class DiscoverDataBean implements Serializable {

        private String icon;
        private String text;
        private String subtext;
        private String type;
        private String tag;
        private String subicon;
        private String flag;
        private String show_family_airdrop_icon;
        private String show_square_airdrop_icon;
        private String show_my_family;
        /**
         * These four primitives default to false and 0 until a setter runs, so an entry that never
         * had them set reads as not matching, not last, and with zero counts.
         */
        private boolean isMatching;
        private int newCount;
        private int newPoint;
        private boolean isLastItem;

        public String getShow_family_airdrop_icon() {
            return show_family_airdrop_icon;
        }

        public void setShow_family_airdrop_icon(String show_family_airdrop_icon) {
            this.show_family_airdrop_icon = show_family_airdrop_icon;
        }

        public String getShow_square_airdrop_icon() {
            return show_square_airdrop_icon;
        }

        public void setShow_square_airdrop_icon(String show_square_airdrop_icon) {
            this.show_square_airdrop_icon = show_square_airdrop_icon;
        }


        public String getShow_my_family() {
            return show_my_family;
        }

        public void setShow_my_family(String show_my_family) {
            this.show_my_family = show_my_family;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        /**
         * The setter drops the is prefix, giving the isLastItem/setLastItem pair; a tool that maps
         * fields by bean-property naming sees the property as lastItem.
         */
        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public int getNewPoint() {
            return newPoint;
        }

        public void setNewPoint(int newPoint) {
            this.newPoint = newPoint;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSubtext() {
            return subtext;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getSubicon() {
            return subicon;
        }

        public void setSubicon(String subicon) {
            this.subicon = subicon;
        }


        public boolean isMatching() {
            return isMatching;
        }

        /**
         * Same pairing as lastItem: the property name is matching, while the field is isMatching.
         */
        public void setMatching(boolean matching) {
            isMatching = matching;
        }

        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }
    }

}
