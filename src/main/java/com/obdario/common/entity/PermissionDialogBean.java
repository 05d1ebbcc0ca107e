/*
 * Carries four permission-prompt switches as strings, each starting as "1", so a field whose
 * setter is never called keeps that value. Passing null to a setter replaces the default with
 * null.
 */
package com.obdario.common.entity;

/**
 * Unlike most beans in this package it does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class PermissionDialogBean {

    /**
     * live_mic : 1
     * show_loc : 1
     * task_loc : 1
     * show_tips : 1
     */

    //默认为展示弹窗
    private String live_mic = "1";
    private String show_loc = "1";
    private String task_loc = "1";
    private String show_tips = "1";

    public String getLive_mic() {
        return live_mic;
    }

    public void setLive_mic(String live_mic) {
        this.live_mic = live_mic;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public String getTask_loc() {
        return task_loc;
    }

    public void setTask_loc(String task_loc) {
        this.task_loc = task_loc;
    }

    public String getShow_tips() {
        return show_tips;
    }

    public void setShow_tips(String show_tips) {
        this.show_tips = show_tips;
    }
}
