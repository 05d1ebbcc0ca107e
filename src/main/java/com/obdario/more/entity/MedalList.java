/*
 * Pairs a group name with the MedalEntity items shown under it.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedalList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    /**
     * The no-arg constructor keeps this empty list. The two-argument constructor and setMedalList
     * store the caller's list as given, even null, without copying.
     */
    private List<MedalEntity> medalList = new ArrayList<>();

    public MedalList(String name, List<MedalEntity> medalList) {
        this.name = name;
        this.medalList = medalList;
    }

    public MedalList() {
    }

    public List<MedalEntity> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalEntity> medalList) {
        this.medalList = medalList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
