package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description：好友列表数据
 */
public class FriendEntity extends DBEntity {

    @Id(autoincrement = true)
    private Long _id;//本地数据库ID
    @Property
    private String userid;// 用户ID
    @Property
    private String follow;// 关注的用户的uid（互相关注），或者关注的用户的uid（单向关注）
    @Property
    private String fromdate;//添加时间
    @Property
    private String todate;//相聊时间
    @Property
    private String blog_general;//  通用：动态状态，0无动态，1有动态，动态相关的公告刷新用户的这个状态，例如，赞、留言、新建动态
    @Property
    private String blog_list;//	通用：动态列表最后更新时间，用于查看他人时，读取最近20条（默认）动态时判断是否有新的动态，并且自己动态必须获取最近20条，所以必须有。
    @Property
    private String handle_notice;//	通用：动态消息最后更新时间，用于查看他人时，读取最近20条（默认）的他人的动态消息时判断是否有新的通知

    @Generated(hash = 1605018187)
    public FriendEntity(Long _id, String userid, String follow, String fromdate,
                        String todate, String blog_general, String blog_list,
                        String handle_notice) {
        this._id = _id;
        this.userid = userid;
        this.follow = follow;
        this.fromdate = fromdate;
        this.todate = todate;
        this.blog_general = blog_general;
        this.blog_list = blog_list;
        this.handle_notice = handle_notice;
    }

    @Generated(hash = 1971152303)
    public FriendEntity() {
    }

    public String getBlog_general() {
        return this.blog_general;
    }

    public String getBlog_list() {
        return this.blog_list;
    }

    public String getFollow() {
        return this.follow;
    }

    public String getFromdate() {
        return this.fromdate;
    }

    public String getHandle_notice() {
        return this.handle_notice;
    }

    public String getTodate() {
        return this.todate;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setBlog_general(String blog_general) {
        this.blog_general = blog_general;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
