package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class DynamicNoticeEntity extends DBEntity {
    private static final long serialVersionUID = 8606232699341363166L;
    @Id(autoincrement = true)
    private Long _id;//本地数据库ID
    @Property
    private String userid;// 用户ID
    //1=点赞 2=留言 3=公告 4=添加好友 5=赠送礼物
    @Property
    private int type;
    /**
     * 1=留言 and 公告 and 系统通知赠送礼物：content显示
     * 2=点赞 and 效果应用：右侧动态cover显示
     * 3=添加好友：本人头像和用户名，下方两个按钮（同意、拒绝）
     */
    @Property
    private String content;
    @Property
    private long time;
    @Property
    private String from_user_id;//来源id
    @Property
    private String replyto_userid;//留言回复的用户id
    @Property
    private String replyto_nickname;//留言回复的用户的姓名
    @Property
    private String dynamic_id;//动态id
    @Property
    private String dynamic_cover;//动态封面，type=2右侧动态封面显示
    @Property
    private String json;//	其他返回时的扩展字段 以json格式存储，注意$扩展参数

    @Property
    private String notice_id;//每条通知消息的唯一id
    @Property
    private String comment_id;// 评论ID，如果是留言评论
    @Property
    private String f_comment_id;// 有回复的评论ID，如果这条的评论有回复的话

    @Generated(hash = 690908686)
    public DynamicNoticeEntity(Long _id, String userid, String dynamic_id,
            String dynamic_cover, String content, int type, String from_user_id,
            long time, String replyto_userid, String replyto_nickname, String json,
            String notice_id, String comment_id, String f_comment_id) {
        this._id = _id;
        this.userid = userid;
        this.dynamic_id = dynamic_id;
        this.dynamic_cover = dynamic_cover;
        this.content = content;
        this.type = type;
        this.from_user_id = from_user_id;
        this.time = time;
        this.replyto_userid = replyto_userid;
        this.replyto_nickname = replyto_nickname;
        this.json = json;
        this.notice_id = notice_id;
        this.comment_id = comment_id;
        this.f_comment_id = f_comment_id;
    }

    @Generated(hash = 509240193)
    public DynamicNoticeEntity() {
    }

    public String getComment_id() {
        return this.comment_id;
    }

    public String getContent() {
        return this.content;
    }

    public String getDynamic_cover() {
        return this.dynamic_cover;
    }

    public String getDynamic_id() {
        return this.dynamic_id;
    }

    public String getF_comment_id() {
        return this.f_comment_id;
    }

    public String getFrom_user_id() {
        return this.from_user_id;
    }

    public String getJson() {
        return this.json;
    }

    public String getNotice_id() {
        return this.notice_id;
    }

    public String getReplyto_nickname() {
        return this.replyto_nickname;
    }

    public String getReplyto_userid() {
        return this.replyto_userid;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamic_cover(String dynamic_cover) {
        this.dynamic_cover = dynamic_cover;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setF_comment_id(String f_comment_id) {
        this.f_comment_id = f_comment_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
