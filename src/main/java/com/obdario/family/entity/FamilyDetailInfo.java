/*
 * Carries the detail view of one family. It holds identity and texts, counts, and the current
 * user's standing (in_family, role, is_stranger, family_join). It also holds chat room ids, the
 * member, liver and medal lists, share payloads, and the dialog texts for quitting, visitor
 * restrictions and room joining. State is plain fields with getters and setters; nothing is
 * computed or validated. The two nested types describe popup texts (ForbiddenPopup) and the
 * room-join setting (FamilyOpenBean). Serializing an instance walks every non-null reference, so
 * ShareEntity, DialogButton, MedalEntity, PrestigeInfo, PatriarchInfo and FamilyMember must be
 * serializable too.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家族详情
 */
public class FamilyDetailInfo implements Serializable {
    /**
     * The explicit null matches the field default; both in-app share payloads stay null unless the
     * response or a setter supplies them.
     */
    private ShareEntity share_obdario_friend = null;
    private ShareEntity share_obdario_public = null;

    /**
     * Flags are strings, as the sample values beside them show, so compare them with equals, for
     * example "N".equals(in_family), rather than by parsing.
     */
    private String in_family;//": "N",
    private String role;//": "Liver",
    /**
     * id is a String even though the sample shows a bare number, so it is compared as text.
     */
    private String id;//": 1,
    private String name;//": "测试家族",
    private String logo;//": "123",
    private String level_icon;//": "123",
    private String introduce;//": "123",
    /**
     * Structured sub-objects; each stays null when the response omits it.
     */
    private PrestigeInfo prestige;
    private PatriarchInfo patriarch;
    /**
     * Counts arrive as strings such as "1"; callers needing a number parse them, e.g.
     * Integer.parseInt("1") → 1, and must handle null or non-numeric text.
     */
    private String member_num;//": "1",
    private String liver_num;//": "0",
    private String medal_num;//": "1",
    /**
     * Two separate room ids are kept, messageroomid and public_messageroomid; both are stored as
     * given, with no check that they differ.
     */
    private String messageroomid;//": "1",
    private String public_messageroomid;//": "1",
    private String visitor_forbidden_status;//": "1",
    private String is_stranger;//": "1",
    private String close_notice_info;//": "123",
    private String family_join;//": "N",
    /**
     * The lists are typed ArrayList rather than List, so the setters accept only an ArrayList.
     * Getters return the stored list itself, so changes a caller makes show in this object.
     */
    private ArrayList<MedalEntity> medal_list;
    private ArrayList<FamilyMember> member_list;
    /**
     * Same element type as member_list; the two lists are kept apart and never merged here.
     */
    private ArrayList<FamilyMember> liver_list;
    private ShareEntity share_weixin;
    private DialogButton quit_family_dialog;
    /**
     * The field is spelled forbidden_popo while its type is ForbiddenPopup; keep that spelling if
     * it must match the response key.
     */
    private ForbiddenPopup forbidden_popo;
    /**
     * FamilyOpenBean is a non-static inner class, so creating one in code needs an enclosing
     * FamilyDetailInfo, as in detail.new FamilyOpenBean().
     */
    private FamilyOpenBean join_room_setting;

    public String getClose_notice_info() {
        return close_notice_info;
    }

    public String getFamily_join() {
        return family_join;
    }

    public ForbiddenPopup getForbidden_popo() {
        return forbidden_popo;
    }

    public String getId() {
        return id;
    }

    public String getIn_family() {
        return in_family;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public FamilyOpenBean getJoin_room_setting() {
        return join_room_setting;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public String getName() {
        return name;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }

    public String getRole() {
        return role;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public String getVisitor_forbidden_status() {
        return visitor_forbidden_status;
    }

    public void setClose_notice_info(String close_notice_info) {
        this.close_notice_info = close_notice_info;
    }

    public void setFamily_join(String family_join) {
        this.family_join = family_join;
    }

    public void setForbidden_popo(ForbiddenPopup forbidden_popo) {
        this.forbidden_popo = forbidden_popo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIn_family(String in_family) {
        this.in_family = in_family;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public void setJoin_room_setting(FamilyOpenBean join_room_setting) {
        this.join_room_setting = join_room_setting;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLiver_list(ArrayList<FamilyMember> liver_list) {
        this.liver_list = liver_list;
    }

    public void setLiver_num(String liver_num) {
        this.liver_num = liver_num;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMedal_list(ArrayList<MedalEntity> medal_list) {
        this.medal_list = medal_list;
    }

    public void setMedal_num(String medal_num) {
        this.medal_num = medal_num;
    }

    public void setMember_list(ArrayList<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatriarch(PatriarchInfo patriarch) {
        this.patriarch = patriarch;
    }

    public void setPrestige(PrestigeInfo prestige) {
        this.prestige = prestige;
    }

    public void setPublic_messageroomid(String public_messageroomid) {
        this.public_messageroomid = public_messageroomid;
    }

    public void setQuit_family_dialog(DialogButton quit_family_dialog) {
        this.quit_family_dialog = quit_family_dialog;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShare_obdario_friend(ShareEntity share_obdario_friend) {
        this.share_obdario_friend = share_obdario_friend;
    }

    public void setShare_obdario_public(ShareEntity share_obdario_public) {
        this.share_obdario_public = share_obdario_public;
    }

    public void setShare_weixin(ShareEntity share_weixin) {
        this.share_weixin = share_weixin;
    }

    public void setVisitor_forbidden_status(String visitor_forbidden_status) {
        this.visitor_forbidden_status = visitor_forbidden_status;
    }

    /**
     * Builds a debug string from a subset of fields. The visitor, stranger, close-notice and join
     * flags and the three dialog objects are left out, so they never appear in its output. Nested
     * objects print through their own toString.
     */
    @Override
    public String toString() {
        return "FamilyDetailInfo{" +
                "in_family='" + in_family + '\'' +
                ", role='" + role + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", level_icon='" + level_icon + '\'' +
                ", introduce='" + introduce + '\'' +
                ", prestige=" + prestige +
                ", patriarch=" + patriarch +
                ", member_num='" + member_num + '\'' +
                ", liver_num='" + liver_num + '\'' +
                ", medal_num='" + medal_num + '\'' +
                ", public_messageroomid='" + public_messageroomid + '\'' +
                ", messageroomid='" + messageroomid + '\'' +
                ", medal_list=" + medal_list +
                ", member_list=" + member_list +
                ", liver_list=" + liver_list +
                ", share_weixin=" + share_weixin +
                ", share_obdario_friend=" + share_obdario_friend +
                ", share_obdario_public=" + share_obdario_public +
                '}';
    }

    /**
     * Static nested popup text: title, desc and the left and right button labels, all plain
     * strings with no defaults.
     */
    public static class ForbiddenPopup implements Serializable {
        private String desc;
        private String button_left;
        private String button_right;
        private String title;

        public String getButton_left() {
            return button_left;
        }

        public String getButton_right() {
            return button_right;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_left(String button_left) {
            this.button_left = button_left;
        }

        public void setButton_right(String button_right) {
            this.button_right = button_right;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Room-join setting: is_show as a string flag, plus two DialogButton entries for the allow and
     * not-allow choices.
     */
    public class FamilyOpenBean implements Serializable {
        private String is_show;
        private DialogButton allow;
        private DialogButton not_allow;

        public DialogButton getAllow() {
            return allow;
        }

        public String getIs_show() {
            return is_show;
        }

        public DialogButton getNot_allow() {
            return not_allow;
        }

        public void setAllow(DialogButton allow) {
            this.allow = allow;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setNot_allow(DialogButton not_allow) {
            this.not_allow = not_allow;
        }
    }
}
