/*
 * Contract for the presenter behind a dynamic's comment list. Through BasePresenter it covers
 * paging top-level comments, paging the replies under one comment, and praising and deleting
 * comments.
 */
package com.obdario.feature.dynamic.contract;

import android.view.View;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 动态详情评论列表的 presenter：评论分页、楼中楼回复分页、评论点赞与删除
 */
public interface CommentListPresenter extends BasePresenter {

    /** 一页一级评论，offset 为已加载条数 */
    void requestCommentList(String dynamicId, String offset);

    /** parentId 下 lastReplyId 之后的一页回复 */
    void requestChildComments(String lastReplyId, String parentId);

    void praiseComment(String dynamicId, String commentId, String parentId, String userId, View view);

    void deleteComment(String commentId, String parentId);
}
