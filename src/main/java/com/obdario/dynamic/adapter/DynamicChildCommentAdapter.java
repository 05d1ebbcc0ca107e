/*
 * Binds reply comments inside a parent comment row. A full bind is handed to a lazily created
 * DynamicCommentInfoUtils shared by all rows, plus the floor-host tag. A partial refresh with
 * PAYLOAD_UPDATE_CHILD_PRAISE, forwarded by DynamicCommentAdapter, redraws only the like count and
 * heart. release frees the shared helper once the list is no longer shown.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.data.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.utils.DynamicCommentInfoUtils;

import java.util.List;

public class DynamicChildCommentAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * Same string value as DynamicCommentAdapter.PAYLOAD_UPDATE_CHILD_PRAISE, so the parent can
     * forward its payload unchanged.
     */
    public final static String PAYLOAD_UPDATE_CHILD_PRAISE      = "UPDATE_CHILD_PRAISE";

    /**
     * Created on the first convert rather than in the constructor, which receives no Context.
     */
    private DynamicCommentInfoUtils commentInfoUtils;

    public DynamicChildCommentAdapter( int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CommentsInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Only the first payload is read; any further payloads in the same batch are ignored.
        if (ObjectUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String type = StringUtils2.nullToEmpty((String) payloads.get(0));
            switch (type) {
                case PAYLOAD_UPDATE_CHILD_PRAISE:
                    ImageView loveView = helper.getView(R.id.tv_blog_love);
                    TextView giftView = helper.getView(R.id.tv_blog_gift);

                    // "1" marks a praise by the current user: selected heart and app color. Any
                    // other value shows the plain heart and grey text. The null checks let row
                    // layouts without these views skip them.
                    if ("1".equals(item.getIs_praises())) {
                        if (null != giftView) {
                            giftView.setText(item.getPraises());
                            giftView.setTextColor(ContextCompat.getColor(giftView.getContext(), R.color.common_app_color));
                        }
                        if (null != loveView) {
                            loveView.setImageResource(R.drawable.friend_icon_like2_select);
                        }
                    } else {
                        if (null != giftView) {
                            giftView.setText(item.getPraises());
                            giftView.setTextColor(Color.parseColor("#898B8C"));
                        }
                        if (null != loveView) {
                            loveView.setImageResource(R.drawable.friend_icon_like2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {
        if (commentInfoUtils == null) {
            commentInfoUtils = new DynamicCommentInfoUtils(this.mContext);
        }
        commentInfoUtils.bindComment(helper, item);
        // The floor-host tag is visible only when landlord is "1", and gone otherwise.
        helper.setGone(R.id.tv_floor_host, "1".equals(item.getLandlord()));
    }

    /**
     * Has no effect if no row was ever bound, since the helper is only created in convert.
     */
    public void release() {
        if (commentInfoUtils != null) {
            commentInfoUtils.release();
        }
    }
}
