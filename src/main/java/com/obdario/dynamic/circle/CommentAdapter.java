/*
 * Feeds a ListView with one TextView row per CommentsInfo, rendered as a single spannable line.
 * The line holds the commenter's name as a link span, an optional reply marker with the reply
 * target's name span, then a colon and the comment body. Rows are recycled through a ViewHolder
 * kept in the view tag, and each holder owns its own ClickableSpanMovementMethod that also gates
 * row clicks. Row clicks reach the OnItemClickListener with the row position.
 */
package com.obdario.dynamic.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.dynamic.circle.span.ClickableSpanMovementMethod;
import com.obdario.dynamic.circle.span.TextLinkSpan;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用于显示评论ListView的适配器类
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before any comments are set; the one-argument
     * constructor keeps this default.
     */
    private List<CommentsInfo> comments = new ArrayList<CommentsInfo>();
    private OnItemClickListener itemClickListener;
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * 评论显示的布局id
     */
    private static final int COMMENT_LAYOUT_ID = R.layout.circle_social_item_comment;

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated with no parent, which is why the InflateParams lint warning is suppressed
            // above; the layout params of the parent are not applied.
            convertView = View.inflate(context, COMMENT_LAYOUT_ID, null);

            viewHolder.commentText = (TextView) convertView.findViewById(R.id.commentTv);

            // Created once per new row and reused each time the row is rebound; both color
            // arguments point to the same selector resource.
            viewHolder.linkMovement = new ClickableSpanMovementMethod(
                    R.color.name_selector_color, R.color.name_selector_color);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommentsInfo comment = comments.get(position);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // userType 0 marks the commenter span and 1 the reply-target span; TextLinkSpan receives
        // that value along with the user id.
        ssb.append(createUserSpan(context, comment.getRemarkAndNickName(),
                comment.getUserid(), 0));

        // The test uses the raw reply nickname, but the text shown uses
        // getReplyToRemarkAndNickName. Example: A replying to B renders as "A 回复 B: text", while a
        // plain comment renders as "A: text".
        if (!TextUtils.isEmpty(comment.getReplyto_nickname())) {
            ssb.append(" 回复 ");
            ssb.append(createUserSpan(context, comment.getReplyToRemarkAndNickName(),
                    comment.getReplyto_userid(), 1));
        }
        ssb.append(": ");
        ssb.append(comment.content);

        viewHolder.commentText.setText(ssb);
        final ClickableSpanMovementMethod movement = viewHolder.linkMovement;

        // The movement method and a fresh click listener are set on every bind, because a recycled
        // row may now show a different position.
        viewHolder.commentText.setMovementMethod(movement);
        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback fires only when a listener is set and movement.getTouchEnabled() is
                // true, so the movement method's state decides whether a tap on the text counts as
                // a row click.
                if (itemClickListener != null && movement.getTouchEnabled()) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView commentText;
        ClickableSpanMovementMethod linkMovement;
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * 功能：返回评论的List对象
     *
     * @return 评论的List对象
     */
    public List<CommentsInfo> getComments() {
        return comments;
    }

    /**
     * A null argument is ignored and the previous list is kept. The list is stored by reference,
     * not copied, and no notifyDataSetChanged call is made here.
     */
    public void setComments(List<CommentsInfo> comments) {
        if (comments != null) {
            this.comments = comments;
        }
    }

    /**
     * Unlike setComments, this constructor has no null check and stores the list exactly as given.
     */
    public CommentAdapter(Activity context, List<CommentsInfo> comments) {
        super();
        this.context = context;
        this.comments = comments;
    }

    private SpannableString createUserSpan(Context context, String nickName,
                                           String userId, int userType) {
        SpannableString ss = new SpannableString(nickName);
        // The span covers the whole name, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the text appended after it outside the link.
        ss.setSpan(new TextLinkSpan(context, userType, userId), 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
