package com.obdario.chatroom.entity;

public class MemberAction {
    public String action;
    public String Status;
    public String UserID;
    public String content;
    public String nickname;
}
