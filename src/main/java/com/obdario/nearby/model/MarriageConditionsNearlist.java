/*
 * Holds a set of search conditions (age, education, height, income, province and city) plus a
 * notice message, each as a String with a plain getter and setter and no checks.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

public class MarriageConditionsNearlist implements Serializable {

    /**
     * None of these fields has an initializer, so unlike CardSettingData each getter here returns
     * null until its setter runs. Every value, numeric-looking ones such as age and height
     * included, is kept as unparsed text.
     */
    private String age;

    private String education;

    private String height;

    private String income;

    private String notice_message;

    private String search_city;

    private String search_province;

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getHeight() {
        return height;
    }

    public String getIncome() {
        return income;
    }

    public String getNotice_message() {
        return notice_message;
    }

    public String getSearch_city() {
        return search_city;
    }

    public String getSearch_province() {
        return search_province;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setNotice_message(String notice_message) {
        this.notice_message = notice_message;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }
}
