/*
 * Carries one story between the list, detail and publish screens as a Serializable extra. The list
 * passes it under KEY_MODEL, and the publish page reads it as the original story when editing. The
 * list finds and replaces an updated entry by its id, so two posters with the same id count as the
 * same story. Counters and flags such as comments, reward and in_audit are strings, so callers
 * parse them before doing arithmetic.
 */
package com.rensavio.obdario.history.model;

import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import java.io.Serializable;
import java.util.List;

/**
 * 脱单故事（海报）：列表、详情头部和发布页共用的一条故事。
 */
public class LoveHistoryPosterEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The list matches detail updates on this key. The edit flow copies it into the update body,
     * so the change targets this story.
     */
    private String id;
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * On edit this receiver id is sent back unchanged, so the publish page cannot change the
     * partner of an existing story.
     */
    private String to_userid;
    private String to_user_nickname;
    private String to_user_avatar;
    private String pic;
    /**
     * These are primitive ints, so they are 0 when unset. The edit flow resends the original width
     * and height unchanged, while a new post takes its size from the first photo.
     */
    private int width;
    private int height;
    /**
     * The edit flow resends this remote video address as it stands.
     */
    private String video_url;
    /**
     * When editing with no new local photos, each item's large image URL is sent again as the
     * image list.
     */
    private List<PhotoBean> pictures;
    /**
     * Pre-fills the text box of the publish page when editing.
     */
    private String description;
    private String subtitle;
    /**
     * This is the progress code as a string. When editing, the publish page copies it over the
     * progress value from the intent.
     */
    private String story_status;
    private String comments;
    private String status_corner;
    private String cert_corner;
    private String cert_tag;
    private String reward;
    private String in_audit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public List<PhotoBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PhotoBean> pictures) {
        this.pictures = pictures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStory_status() {
        return story_status;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStatus_corner() {
        return status_corner;
    }

    public void setStatus_corner(String status_corner) {
        this.status_corner = status_corner;
    }

    public String getCert_corner() {
        return cert_corner;
    }

    public void setCert_corner(String cert_corner) {
        this.cert_corner = cert_corner;
    }

    public String getCert_tag() {
        return cert_tag;
    }

    public void setCert_tag(String cert_tag) {
        this.cert_tag = cert_tag;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIn_audit() {
        return in_audit;
    }

    public void setIn_audit(String in_audit) {
        this.in_audit = in_audit;
    }
}
