/*
 * Adapts DynamicContract.DeleteCommentView to comment-list names. Each inherited callback is a
 * default method that forwards to a renamed one, so implementers write only the renamed methods.
 * Note that a comment error is routed to showCommentList. The presenter is cast to
 * CommentListPresenter, and any other DynamicPresenter throws ClassCastException.
 */
package com.obdario.dynamic.contract;

import android.view.View;

import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.entity.DeleteDyCommentResult;
import com.obdario.feature.dynamic.contract.CommentListPresenter;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 评论列表视图：DynamicContract.DeleteCommentView 的回调以评论列表的名字交给实现者
 */
public interface DeleteCommentView extends DynamicContract.DeleteCommentView {

    void setPresenter(CommentListPresenter presenter);

    @Override
    default void setPresenter(DynamicContract.DynamicPresenter presenter) {
        setPresenter((CommentListPresenter) presenter);
    }

    void showCommentList(DynamicCommentResult response);

    @Override
    default void showCommentError(DynamicCommentResult response) {
        showCommentList(response);
    }

    void showPraiseResult(String commentId, String parentId, View view);

    @Override
    default void showCommentMenu(String commentId, String parentId, View view) {
        showPraiseResult(commentId, parentId, view);
    }

    void showDeleteResult(DeleteDyCommentResult response, String commentId, String parentId);

    @Override
    default void showDeleteResult(BaseBean response, String commentId, String parentId) {
        // Any BaseBean that is not a DeleteDyCommentResult, null included, arrives as null, so
        // implementers must handle a null response.
        showDeleteResult(response instanceof DeleteDyCommentResult ? (DeleteDyCommentResult) response : null, commentId, parentId);
    }
}
