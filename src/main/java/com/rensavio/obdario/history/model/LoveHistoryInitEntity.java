/*
 * Holds the story entry configuration that pages pass whole to each other as a Serializable intent
 * extra, as the share and publish pages do under the LOVE_HISTORY_KEY_NYAMIC_INIT_CFG key. Every
 * field is a plain property with a getter and a setter and no checks. Any field the config leaves
 * out stays null, so readers must null-check the lists and the user object themselves.
 */
package com.rensavio.obdario.history.model;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import java.io.Serializable;
import java.util.List;

/**
 * 脱单故事入口页的配置：标题、标语、热度、封面、标签页，以及故事名称和发布按钮文字；
 * 投稿第二步用的底部标语、提示标题与提示列表，和从搜索进入时选中的用户。
 */
public class LoveHistoryInitEntity implements Serializable {
    /**
     * This fixed version id lets a serialized instance be read back while the field set stays
     * compatible. It should change when fields are removed or retyped.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String slogan;
    private String hot;
    private String pic;
    /**
     * These are the channel tab items. The field is null unless set, so code that builds tabs from
     * it must check it first.
     */
    private List<CustomTabItem> tab;
    private String story_key;
    private String story_publish_button;
    private String bottom_slogan;
    private String select_bottom_title;
    /**
     * These are the hint lines for the second step. The field is null unless set, so callers check
     * it before iterating.
     */
    private List<String> select_bottom_desc;
    private MsUserInfoBean userinfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<CustomTabItem> getTab() {
        return tab;
    }

    public void setTab(List<CustomTabItem> tab) {
        this.tab = tab;
    }

    public String getStory_key() {
        return story_key;
    }

    public void setStory_key(String story_key) {
        this.story_key = story_key;
    }

    public String getStory_publish_button() {
        return story_publish_button;
    }

    public void setStory_publish_button(String story_publish_button) {
        this.story_publish_button = story_publish_button;
    }

    public String getBottom_slogan() {
        return bottom_slogan;
    }

    public void setBottom_slogan(String bottom_slogan) {
        this.bottom_slogan = bottom_slogan;
    }

    public String getSelect_bottom_title() {
        return select_bottom_title;
    }

    public void setSelect_bottom_title(String select_bottom_title) {
        this.select_bottom_title = select_bottom_title;
    }

    public List<String> getSelect_bottom_desc() {
        return select_bottom_desc;
    }

    public void setSelect_bottom_desc(List<String> select_bottom_desc) {
        this.select_bottom_desc = select_bottom_desc;
    }

    public MsUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(MsUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
