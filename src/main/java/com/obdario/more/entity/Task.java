/*
 * Represents one task as seven string fields, filled either by the seven-argument constructor or
 * by setters after the no-argument one. Values such as goldcoin, status and finish_time are stored
 * as text with no parsing, and toString prints all seven for logging.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class Task implements Serializable{
    private static final long serialVersionUID = 1L;
    private String tid;
    private String name;
    private String desc;
    private String goldcoin;
    private String status;
    private String finish_time;
    private String go_to;
    /**
     * The first parameter is named id but is stored in tid, so getTid() returns it.
     */
    public Task(String id,String name,String desc,String goldcoin,String status,String finish_time,String go_to){
        this.tid=id;
        this.name=name;
        this.desc=desc;
        this.goldcoin=goldcoin;
        this.status=status;
        this.finish_time=finish_time;
        this.go_to=go_to;
    }
    public String getDesc() {
        return desc;
    }
    public String getFinish_time() {
        return finish_time;
    }
    public String getGo_to() {
        return go_to;
    }
    public String getGoldcoin() {
        return goldcoin;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
    public String getTid() {
        return tid;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }
    public void setGo_to(String go_to) {
        this.go_to = go_to;
    }
    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "Task [tid=" + tid + ", name=" + name + ", desc=" + desc + ", goldcoin=" + goldcoin + ", status="
                + status + ", finish_time=" + finish_time + ", go_to=" + go_to + "]";
    }
    /**
     * Leaves every field null, for code that fills the task through setters.
     */
    public Task() {
        super();
    }

}
