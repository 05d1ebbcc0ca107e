/*
 * Binds praise entries, given as CommentsInfo, to rows that show only the user's avatar, loaded
 * from the entry's avatar URL.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

public class BlogPraiseAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    public BlogPraiseAdapter(int layoutResId, @Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {

        // The row layout must contain avatar_iv; no other field of the entry is shown.
        ImageView avatar_iv = helper.getView(R.id.avatar_iv);
        ImageLoadHelper.getInstance().displayImage(mContext, item.getAvatar(), avatar_iv, 0);
    }
}
