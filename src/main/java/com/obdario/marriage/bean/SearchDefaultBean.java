/*
 * Holds one default value per search filter as plain strings, read and written only through the
 * getter and setter pairs below. Three filters, education, income and university, carry a second
 * field with a Name suffix beside them, while the rest carry a single string. Implementing
 * Serializable, with only String fields, lets the whole bean be serialized as one object with no
 * extra handling.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 筛选条件默认值
 */

public class SearchDefaultBean implements Serializable {

    /**
     * Every field is a String, including age and height, so any number or range is kept as text
     * and any parsing is left to whoever reads it.
     */
    private String age;
    /**
     * The underscore name matches the SearchParameterEntity.KEY_AVATAR_VERIFY string and gives the
     * accessors the names getAvatar_verify and setAvatar_verify.
     */
    private String avatar_verify;
    private String car;
    private String constellation;
    private String education;
    /**
     * educationName, incomeName and universityName sit beside education, income and university,
     * but setting one field of a pair never touches the other, so callers must keep both in step.
     */
    private String educationName;
    private String gender;
    private String height;
    private String hometown;
    private String house;
    private String income;
    private String incomeName;
    private String job;
    private String location;
    private String university;
    private String universityName;

    public String getAge() {
        return age;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getCar() {
        return car;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationName() {
        return educationName;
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

    public String getHouse() {
        return house;
    }

    public String getIncome() {
        return income;
    }

    public String getIncomeName() {
        return incomeName;
    }

    public String getJob() {
        return job;
    }

    public String getLocation() {
        return location;
    }

    public String getUniversity() {
        return university;
    }

    public String getUniversityName() {
        return universityName;
    }

    /**
     * Setters store the reference as given with no check, so null or empty strings are kept
     * unchanged.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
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

    public void setHouse(String house) {
        this.house = house;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeName(String incomeName) {
        this.incomeName = incomeName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }
}
