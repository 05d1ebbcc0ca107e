/*
 * Extends ParserBase with a title and two lists, one of VipInfo entries and one of VipRight
 * entries. It is built either empty or from all three values at once.
 */
package com.obdario.more.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipTotal extends ParserBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    /**
     * Both lists start empty, so the getters return non-null by default. The setters and the
     * three-argument constructor store the given list objects themselves, so a null or shared list
     * passes straight through.
     */
    private List<VipInfo> info = new ArrayList<VipInfo>();
    private List<VipRight> rights = new ArrayList<VipRight>();

    public List<VipInfo> getInfo() {
        return info;
    }

    public List<VipRight> getRights() {
        return rights;
    }

    public String getTitle() {
        return title;
    }

    public void setInfo(List<VipInfo> info) {
        this.info = info;
    }

    public void setRights(List<VipRight> rights) {
        this.rights = rights;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VipTotal() {
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and VipInfo defines none, so its entries print
        // in Object's default form.
        return "VipTotal [title=" + title + ", info=" + info + ", rights="
                + rights + "]";
    }

    public VipTotal(String title, List<VipInfo> info, List<VipRight> rights) {
        this.title = title;
        this.info = info;
        this.rights = rights;
    }

}
