package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Description：好友字母
 */
public class FriendNewEntity extends DBEntity {

    @Id(autoincrement = true)
    private Long _id;//本地数据库ID
    @Property
    private String userid;// 用户ID
    @Property
    private String firstLetter;// 排序字母

    @Generated(hash = 1639299953)
    public FriendNewEntity(Long _id, String userid, String firstLetter) {
        this._id = _id;
        this.userid = userid;
        this.firstLetter = firstLetter;
    }

    @Generated(hash = 41869384)
    public FriendNewEntity() {
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
