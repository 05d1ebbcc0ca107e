/*
 * Extends ParserBase with fourteen string fields: user fields such as userid, avatar, nickname and
 * age, plus the watch_ fields. It is built either empty, which keeps every field as an empty
 * string, or through the thirteen-argument constructor, which fills every field except
 * tips_message. That field changes only through setTips_message. No value is parsed or checked, so
 * age, gender, percent and is_angel hold whatever text they were given.
 */
package com.obdario.more.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class WatchEntity extends ParserBase implements Serializable {
    /**
     * Fixed at 1L so serialized instances stay readable after fields change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Empty-string defaults keep getters non-null on the no-argument path; the full constructor
     * overwrites them with its arguments, so a null argument gives a null field.
     */
    private String userid = "";
    private String avatar = "";
    private String username = "";
    private String nickname = "";
    private String gender = "";
    private String age = "";
    private String friendly = "";
    private String percent = "";
    private String is_angel = "";
    private String description = "";
    private String watch_honor = "";
    private String watch_type = "";
    private String watch_name = "";
    /**
     * Not a constructor argument and not printed by toString, so it stays empty unless
     * setTips_message is called.
     */
    private String tips_message = "";

    /**
     * Parameters are assigned in declaration order, so swapping two adjacent strings such as
     * gender and age still compiles and stores each value in the other's field.
     */
    public WatchEntity(String userid, String avatar, String username, String nickname, String gender, String age, String friendly, String percent, String is_angel, String description, String watch_honor,
                       String watch_type, String watch_name) {
        super();
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.friendly = friendly;
        this.percent = percent;
        this.is_angel = is_angel;
        this.description = description;
        this.watch_honor = watch_honor;
        this.watch_type = watch_type;
        this.watch_name = watch_name;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getGender() {
        return gender;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPercent() {
        return percent;
    }

    public String getTips_message() {
        return tips_message;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setTips_message(String tips_message) {
        this.tips_message = tips_message;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    @Override
    public String toString() {
        // Prints the thirteen constructor fields in declaration order for logging.
        return "WatchEntity [userid=" + userid + ", avatar=" + avatar + ", username=" + username + ", nickname=" + nickname + ", gender=" + gender + ", age=" + age + ", friendly=" + friendly + ", percent="
                + percent + ", is_angel=" + is_angel + ", description=" + description + ", watch_honor=" + watch_honor + ", watch_type=" + watch_type + ", watch_name=" + watch_name + "]";
    }

    /**
     * Keeps all fourteen empty-string defaults, for code that fills the entity through setters.
     */
    public WatchEntity() {
        super();
    }
}
