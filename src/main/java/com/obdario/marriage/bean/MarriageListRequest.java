package com.obdario.marriage.bean;

import com.obdario.common.util.StringUtils2;

import java.io.Serializable;
import java.util.HashMap;

public class MarriageListRequest implements Serializable {


    private String search_change;
    private Double longitude;
    private Double latitude;
    private String last_id;//最后一个推荐数据ID
    private String avatarstatus;
    private int sex;//性别
    private int offset;
    private int limit;//列表数据个数
    private int page = 1;
    private String location_set;
    private String tag;
    private HashMap<String, String> autoMap;
    private String age;//年龄
    private String city = "";//所在地
    private String constellation;//星座
    private String height;//身高
    private String job;//职业
    private String hometown;//家乡
    private String university;//大学
    private String income;//收入
    private String education;//学历
    private String comefrom;
    private String search_city;
    private String search_province;
    private String is_reset;
    private String my_gender;
    private String my_birthday;
    private String timeStamp;

    public String getAge() {
        return age;
    }

    public HashMap<String, String> getAutoMap() {
        return autoMap;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public String getCity() {
        return StringUtils2.nullToEmpty(city);
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEducation() {
        return education;
    }

    public String getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public String getIncome() {
        return income;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public String getJob() {
        return job;
    }

    public String getLast_id() {
        return last_id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public int getLimit() {
        return limit;
    }

    public String getLocation_set() {
        return location_set;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public String getMy_gender() {
        return my_gender;
    }

    public int getOffset() {
        return offset;
    }

    public int getPage() {
        return page;
    }

    public String getSearch_change() {
        return search_change;
    }

    public String getSearch_city() {
        return search_city;
    }

    public String getSearch_province() {
        return search_province;
    }

    public int getSex() {
        return sex;
    }

    public String getTag() {
        return tag;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUniversity() {
        return university;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAutoMap(HashMap<String, String> autoMap) {
        this.autoMap = autoMap;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }

    public void setMy_gender(String my_gender) {
        this.my_gender = my_gender;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearch_change(String search_change) {
        this.search_change = search_change;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUniversity(String university) {
        this.university = university;
    }


}
