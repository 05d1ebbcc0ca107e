/*
 * Holds one string per family role (elder, member, patriarch, vice_patriarch, visitor), each
 * read-only through its getter. It is reached from SendBean.InitBean.show_role.
 */
package com.obdario.chatroom.entity;

public class ShowRole implements java.io.Serializable {
    private String elder;

    public String getElder() {
        return elder;
    }
    private String member;

    public String getMember() {
        return member;
    }
    private String patriarch;

    public String getPatriarch() {
        return patriarch;
    }
    private String vice_patriarch;

    public String getVice_patriarch() {
        return vice_patriarch;
    }
    private String visitor;

    public String getVisitor() {
        return visitor;
    }
}
