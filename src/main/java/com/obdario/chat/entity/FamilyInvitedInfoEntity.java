/*
 * Holds the text, logo and identifiers of a family invitation card as plain string properties,
 * each with a getter and setter and no checks or defaults, so every field stays null until it is
 * set. InviteFamilyCardBean carries one of these in its card_info field.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class FamilyInvitedInfoEntity implements Serializable {
    private String button;
    private String family_id;
    private String invite_id;
    /**
     * Kept as a String like every other field here, so callers compare text rather than a boolean,
     * and an unset value reads back as null.
     */
    private String is_admin;
    private String logo;
    private String message;
    private String title;
    private String title_sub;

    public String getButton() {
        return button;
    }

    public String getFamily_id() {
        return family_id;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }
}
