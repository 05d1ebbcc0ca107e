package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * @description：聊天消息首位动态加载之缓存类
 */
public class ChatUserExtCacheEntity extends DBEntity {

    /****. 表字段. ****/
    @Id
    private Long id;
    @Property
    private int animationIndex;//gif缓存位置
    @Property
    private String userId;//用户id
    @Property
    private String fromId;//用户id

    @Generated(hash = 102619062)
    public ChatUserExtCacheEntity(Long id, int animationIndex, String userId,
            String fromId) {
        this.id = id;
        this.animationIndex = animationIndex;
        this.userId = userId;
        this.fromId = fromId;
    }

    @Generated(hash = 29875649)
    public ChatUserExtCacheEntity() {
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public String getFromId() {
        return fromId;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
