/*
 * Binds CommentsInfo entries to rows that show an avatar, an optional verified badge, a display
 * name and a time. A sofa badge is shown on the single row whose position is one less than the
 * count stored by setSofaNum. That count must be set before the rows bind for the badge to land on
 * the intended row. Avatar clicks are exposed through the adapter's child-click listener.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

public class DynamicPraiseAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * Parsed count used to pick the badge row; at 0 no valid adapter position equals -1, so no row
     * shows the badge.
     */
    public int sofaNum = 0;

    public DynamicPraiseAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    public void setSofaNum(String comments) {
        // The count arrives as text, for example "3", which places the badge on adapter position
        // 2.
        this.sofaNum = StringUtils2.parseInt(comments);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {
        ImageView avatar = helper.getView(R.id.comments_head);
        // With no avatar, the drawable is cleared so a recycled row does not keep the previous
        // user's image, and the default header shows as background.
        if(!StringUtils2.isEmptyValue(item.getAvatar())) {
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), avatar);
        }else{
            avatar.setImageDrawable(null);
            avatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
        }
        // Only the exact value "1" shows the badge; setGone takes a visibility flag, where true
        // shows the view and false removes it from layout.
        if(item.getAvatar_verify().equals("1")){
            helper.setGone(R.id.comments_auth, true);
            helper.setBackgroundRes(R.id.comments_auth, R.drawable.index_yourself_certificate_ok);
        }else{
            helper.setGone(R.id.comments_auth, false);
        }
        // the sofa badge marks the item at position sofaNum - 1
        helper.setText(R.id.comments_name_praise, item.getRemarkAndNickName())
                .setText(R.id.praise_time, StringUtils2.nullToEmpty(item.getDateline()))
                .setGone(R.id.iv_praise_sofa,helper.getAdapterPosition() == sofaNum - 1)
                .addOnClickListener(R.id.comments_head);
    }
}
