/*
 * Holds one user's profile values (ids, name, gender, age, distance, several display flags, a
 * MyNobilityInfo, a medal list and two UserHonor entries) on top of what UserinfoBase holds. Each
 * member is a plain getter or setter of one field, with no parsing, validation or copying. Every
 * value is exactly what the last setter stored, and a reference field is null until it is set.
 */
package com.obdario.nearby.entity;

import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.user.model.MyNobilityInfo;

import java.io.Serializable;
import java.util.List;

public class UserinfoMessageBean extends UserinfoBase implements Serializable {

    private String id;
    private String gender;
    private String name;
    /**
     * age, distance, beLove, beZan and lightup_num are all kept as String and nothing here parses
     * them, so a caller that needs a number must convert the text itself and handle null or
     * non-numeric values.
     */
    private String age;
    private String userId;
    private String show_lines;
    private String beLove;
    private String beZan;
    private String distance;
    private String lightup_num;
    /**
     * isRedName and isFollowed have accessors that drop the is prefix (isRedName()/setRedName and
     * isFollowed()/setFollowed). JavaBeans introspection therefore sees properties named redName
     * and followed, while the fields keep the prefix. Tooling that maps by field name and tooling
     * that maps by property name will use different keys.
     */
    private boolean isRedName;
    private boolean isFollowed;
    /**
     * showGuizu and guizuInfo are set independently, and nothing here ties the flag to whether
     * guizuInfo is null. The same holds for show_medal and medalEntityList, so each flag and its
     * data must be set separately.
     */
    private boolean showGuizu;
    private boolean showGuardAngel;
    private MyNobilityInfo guizuInfo;
    private List<MedalEntity> medalEntityList;
    private boolean show_medal;
    private UserHonor meiliHonor; //魅力榜
    private UserHonor tuhaoHonor; //土豪榜

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(String show_lines) {
        this.show_lines = show_lines;
    }

    public String getBeLove() {
        return beLove;
    }

    public void setBeLove(String beLove) {
        this.beLove = beLove;
    }

    public String getBeZan() {
        return beZan;
    }

    public void setBeZan(String beZan) {
        this.beZan = beZan;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLightup_num() {
        return lightup_num;
    }

    public void setLightup_num(String lightup_num) {
        this.lightup_num = lightup_num;
    }

    public boolean isRedName() {
        return isRedName;
    }

    public void setRedName(boolean redName) {
        isRedName = redName;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isShowGuizu() {
        return showGuizu;
    }

    public void setShowGuizu(boolean showGuizu) {
        this.showGuizu = showGuizu;
    }

    public boolean isShowGuardAngel() {
        return showGuardAngel;
    }

    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
    }

    public MyNobilityInfo getGuizuInfo() {
        return guizuInfo;
    }

    public void setGuizuInfo(MyNobilityInfo guizuInfo) {
        this.guizuInfo = guizuInfo;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it are visible
     * through this object; it is null until setMedalEntityList is called.
     */
    public List<MedalEntity> getMedalEntityList() {
        return medalEntityList;
    }

    public void setMedalEntityList(List<MedalEntity> medalEntityList) {
        this.medalEntityList = medalEntityList;
    }

    public boolean isShow_medal() {
        return show_medal;
    }

    public void setShow_medal(boolean show_medal) {
        this.show_medal = show_medal;
    }

    public UserHonor getMeiliHonor() {
        return meiliHonor;
    }

    public void setMeiliHonor(UserHonor meiliHonor) {
        this.meiliHonor = meiliHonor;
    }

    public UserHonor getTuhaoHonor() {
        return tuhaoHonor;
    }

    public void setTuhaoHonor(UserHonor tuhaoHonor) {
        this.tuhaoHonor = tuhaoHonor;
    }
}
