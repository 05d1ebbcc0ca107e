package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class FamilyMemberEntity extends DBEntity {

    @Id(autoincrement = true)
    private Long _id;//本地数据库ID
    @Property
    private String roomid;// 家族 ID
    @Property
    private String role; // 成员身份，1仅族员、2管理员、3族长、4系统公告
    @Property
    private String role_name;// 名称，如果是管理员，则为管理员设置的名称
    @Property
    private String avatar; // 用户头像
    @Property
    private String userid; // 用户 ID
    @Property
    private String nickname; //用户昵称
    @Property
    private String gender;  //用户性别
    @Property
    private String age; //年龄
    @Property
    private String tuhao_honor;// 图豪荣誉等级
    @Property
    private String charm_honor;// 魅力荣誉等级
    @Property
    private String xingguang_level;// 星光等级
    @Property
    private String xingguang_icon;// 星光等级图标
    @Property
    private String dedicate;// 贡献值
    @Property
    private String reason; //申请族员同意或拒绝的原因
    @Property
    private int status;// 族员状态，1正常状态、2被管理员拒绝、3被族长拒绝
    @Property
    private int timestamp;  // 数据增减的时间戳

    @Generated(hash = 1818852970)
    public FamilyMemberEntity(Long _id, String roomid, String role,
            String role_name, String avatar, String userid, String nickname,
            String gender, String age, String tuhao_honor, String charm_honor,
            String xingguang_level, String xingguang_icon, String dedicate,
            String reason, int status, int timestamp) {
        this._id = _id;
        this.roomid = roomid;
        this.role = role;
        this.role_name = role_name;
        this.avatar = avatar;
        this.userid = userid;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.xingguang_level = xingguang_level;
        this.xingguang_icon = xingguang_icon;
        this.dedicate = dedicate;
        this.reason = reason;
        this.status = status;
        this.timestamp = timestamp;
    }

    @Generated(hash = 1919867793)
    public FamilyMemberEntity() {
    }

    public String getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCharm_honor() {
        return this.charm_honor;
    }

    public String getDedicate() {
        return this.dedicate;
    }

    public String getGender() {
        return this.gender;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getReason() {
        return this.reason;
    }

    public String getRole() {
        return this.role;
    }

    public String getRole_name() {
        return this.role_name;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public String getTuhao_honor() {
        return this.tuhao_honor;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getXingguang_icon() {
        return this.xingguang_icon;
    }

    public String getXingguang_level() {
        return this.xingguang_level;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
