/*
 * Holds a set of search conditions as fourteen Strings: location_set, is_reset, age, province,
 * city, gender, height, education, income, constellation, university, job, hometown and
 * avatar_verify. Each has a plain getter and setter. Most names match fields of NearlistRequest,
 * but nothing here converts between the two classes. gender here is a String while NearlistRequest
 * keeps sex as an int, and avatar_verify has no counterpart there.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class SearchConditionBean implements Serializable{
    /**
     * No field has an initializer and no accessor substitutes a default, so each getter returns
     * null until its setter runs.
     */
    private String location_set;
    private String is_reset;
    private String age;
    private String search_province;
    private String search_city;
    private String gender;
    private String height;
    private String education;
    private String income;
    private String constellation;
    private String university;
    private String job;
    private String hometown;
    /**
     * avatar_verify is text like the rest, so any yes/no meaning must be decided by comparing its
     * value.
     */
    private String avatar_verify;

    /**
     * Getters come first and then setters, each group ordered alphabetically by field name, so the
     * place to add an accessor for a new field follows that order.
     */
    public String getAge() {
        return age;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEducation() {
        return education;
    }

    public String getGender() {
        return gender;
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

    public String getLocation_set() {
        return location_set;
    }

    public String getSearch_city() {
        return search_city;
    }

    public String getSearch_province() {
        return search_province;
    }

    public String getUniversity() {
        return university;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public void setUniversity(String university) {
        this.university = university;
    }
}
