/*
 * Collects the parameters for one list request: paging, chosen sex, sort tag, the user's own
 * gender, birthday and education, location data, filters such as education, income, height, age,
 * job, hometown and constellation, and a free-form autoMap. Each getter returns its field as
 * stored, except getCity, which passes city through StringUtils2.nullToEmpty. Fields are Strings
 * except sex, offset and limit, which are int and read 0 when unset, and the coordinates, which
 * are boxed Double and read null when unset.
 */
package com.obdario.nearby.model.bean;

import com.obdario.common.util.StringUtils2;

import java.io.Serializable;
import java.util.HashMap;

public class NearlistRequest implements Serializable {

    /**
     * city is the only String field with an initializer, so it starts as empty text; every other
     * String field here is null until set.
     */
    private String city = "";
    private int sex;                // 选择性别
    private int offset;             // 偏移量
    private int limit;              // 单页记录数
    private String tag;             // 排序标记
    private String my_gender;       // 登录用户性别

    private String my_birthday;     // 出生日期
    private String avatarstatus;    // 是否免费翻页
    private String onecity;         // 是否同城
    private String is_reset;        // 0拉取缓存，1传入实时位置请求

    /**
     * longitude and latitude are boxed Double, so they are null until set; unboxing either into a
     * double while it is null throws NullPointerException, so check for null before using them in
     * arithmetic.
     */
    private Double longitude;       // 经度
    private Double latitude;        // 纬度

    private String constellation;   // 星座
    private String search_change;   // 1: 搜索同类型 2:恢复同类型

    private String search_province; // 搜索省份
    private String search_city;     // 搜索城市
    private String my_education;    // 用户的学历
    private String comefrom;        // 用户故乡

    private String education;       // 学历
    private String income;          // 收入
    private String timeStamp;       // 时间戳
    private String location_set;    // 仅列表

    private String height;          // 身高
    private String university;      // 大学
    private String age;             // 年龄
    private String job;             // 属性
    private String hometown;        // 故乡
    private String card_only;       // 来源：仅一行时为2，其他为0

    /**
     * setAutoMap stores the given map and getAutoMap returns that same instance, so changes made
     * through either reference are seen by both. It is null until set, and with String keys and
     * values it serializes along with the request.
     */
    private HashMap<String, String> autoMap;

    public String getCity() {
        // Unlike every other getter in this class, getCity passes its field through
        // StringUtils2.nullToEmpty before returning it. setCity stores whatever it receives, null
        // included, so this call is the only place city is adjusted.
        return StringUtils2.nullToEmpty(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public HashMap<String, String> getAutoMap() {
        return autoMap;
    }

    public void setAutoMap(HashMap<String, String> autoMap) {
        this.autoMap = autoMap;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getOnecity() {
        return onecity;
    }

    public void setOnecity(String onecity) {
        this.onecity = onecity;
    }

    public String getSearch_change() {
        return search_change;
    }

    public void setSearch_change(String search_change) {
        this.search_change = search_change;
    }

    public String getSearch_province() {
        return search_province;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public String getSearch_city() {
        return search_city;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public String getMy_education() {
        return my_education;
    }

    public void setMy_education(String my_education) {
        this.my_education = my_education;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }


    public String getMy_gender() {
        return my_gender;
    }

    public void setMy_gender(String my_gender) {
        this.my_gender = my_gender;
    }

    public String getLocation_set() {
        return location_set;
    }

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getCard_only() {
        return card_only;
    }

    public void setCard_only(String card_only) {
        this.card_only = card_only;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * The time stamp is kept as text and is neither parsed nor generated here, so the caller
     * supplies its format.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Any int is stored as given; nothing here restricts sex to particular codes.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * offset and limit accept any int, negative or zero included, with no check here.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
