/*
 * Serializable settings carrier that ChatRoomManagerActivity reads from an Intent extra. The
 * activity passes the family id, the role and the current name and introduction to the editor, and
 * stores the edited name and introduction back. chatRoomId can be set but has no getter here.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class ChatRoomManagerBean implements Serializable {
    private String chatRoomIntroduce;

    public void setChatRoomIntroduce(String chatRoomIntroduce) {
        this.chatRoomIntroduce = chatRoomIntroduce;
    }
    private String chatRoomId;

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
    private String chatRoomName;

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }
    private String familyId;

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
    private String role;

    public void setRole(String role) {
        this.role = role;
    }

    public String getChatRoomIntroduce() {
        return chatRoomIntroduce;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getRole() {
        return role;
    }
}
