/*
 * One row bean for a mixed list: getItemType returns itemTypes, and which other fields matter
 * depends on that value, the rest staying null.
 */
package com.rensavio.obdario.history.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;
import java.io.Serializable;

/**
 * 故事详情列表的一行：itemTypes 1 为故事头部（entity、shareBean），2 为评论（commentEntity），
 * 3 为标语（slogan）。
 */
public class LoveHistoryDetailEntity implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nothing links itemTypes to the payload fields: setting a comment does not change the type,
     * so whoever builds a row must set both.
     */
    private int itemTypes;
    private LoveHistoryPosterEntity entity;
    private ShareBean shareBean;
    private LoveHistoryCommentEntity commentEntity;
    private String slogan;

    public int getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(int itemTypes) {
        this.itemTypes = itemTypes;
    }

    public LoveHistoryPosterEntity getEntity() {
        return entity;
    }

    public void setEntity(LoveHistoryPosterEntity entity) {
        this.entity = entity;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public LoveHistoryCommentEntity getCommentEntity() {
        return commentEntity;
    }

    public void setCommentEntity(LoveHistoryCommentEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * Returns the same field as getItemTypes; an unset row reports 0, which is none of the three
     * documented types.
     */
    @Override
    public int getItemType() {
        return itemTypes;
    }
}
