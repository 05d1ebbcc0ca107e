/*
 * Binds each CommentsInfo as one row of a child comment list: the nickname followed by a colon,
 * then the comment body. Clicks on both views are reported through BaseQuickAdapter's child click
 * callback. When a FaceGifHelper has been set, the body is drawn through it; otherwise the raw
 * content text is shown.
 */
package com.obdario.nearby.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

public class BlogChildCommentAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * 表情处理类
     */
    private FaceGifHelper faceGifHelper;

    public BlogChildCommentAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only rows bound after this call use the helper; rows already on screen keep plain text until
     * they are rebound.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {
        helper.setText(R.id.name_tv, item.getNickname() + ":");
        RensaVioEmojiTextView tvComment = helper.getView(R.id.comments_content);
        if (faceGifHelper == null) {
            tvComment.setText(item.getContent());
        } else {
            // Null content becomes an empty string before it is handed over, and the comment id is
            // passed along with the target view.
            faceGifHelper.loadAndDisplayGif(item.getId(), tvComment, StringUtils2.nullToEmpty(item.getContent()), null, null, true);
        }
        helper.addOnClickListener(R.id.name_tv).addOnClickListener(R.id.comments_content);
    }
}
