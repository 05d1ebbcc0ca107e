package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description：首页推荐用户虚拟聊天权限
 */
public class CallRightEntity extends DBEntity {

    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String userid;
    @Property
    private int right = 1;//0代表没有权限，1代表有权限
    @Property
    private int ifFlicked = 0;//0代表从其他页面过来的，1代表从首页翻牌过来的，2代表从首页翻页过来的

    @Generated(hash = 1329395404)
    public CallRightEntity(Long _id, String userid, int right, int ifFlicked) {
        this._id = _id;
        this.userid = userid;
        this.right = right;
        this.ifFlicked = ifFlicked;
    }

    @Generated(hash = 138864103)
    public CallRightEntity() {
    }

    public int getIfFlicked() {
        return ifFlicked;
    }

    public int getRight() {
        return right;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setIfFlicked(int ifFlicked) {
        this.ifFlicked = ifFlicked;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
