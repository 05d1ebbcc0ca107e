/*
 * Binds rows of the PK not-accept settings list, with the item type deciding the look. Titles of
 * type 2 use the common_c_808080 colour and all others use common_c_333333. Only type 1 rows show
 * an avatar, user name and subtitle. The divider line is hidden on the final row.
 */
package com.obdario.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.PKNotAcceptSettingBean;

import java.util.List;

public class PKNotAcceptSettingAdapter extends BaseQuickAdapter<PKNotAcceptSettingBean,BaseViewHolder> {
    public PKNotAcceptSettingAdapter(int layoutResId, @Nullable List<PKNotAcceptSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PKNotAcceptSettingBean item) {
        if (item.getType() == 2){
            helper.setTextColor(R.id.title_tv, ContextCompat.getColor(mContext, R.color.common_c_808080));
        }else{
            helper.setTextColor(R.id.title_tv, ContextCompat.getColor(mContext, R.color.common_c_333333));
        }
        helper.setText(R.id.title_tv,item.getTitle());
        // Type 1 rows show and fill the user fields; other types hide them, so a recycled view
        // shows no earlier user.
        if (item.getType() == 1){
            helper.setGone(R.id.avatar_iv,true);
            helper.setGone(R.id.user_name_tv,true);
            helper.setGone(R.id.sub_title_tv,true);
            ImageView imageView = helper.getView(R.id.avatar_iv);
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), imageView, 0);
            helper.setText(R.id.user_name_tv,item.getUser_name())
                    .setText(R.id.sub_title_tv,item.getSub_title());
        }else{
            helper.setGone(R.id.avatar_iv,false);
            helper.setGone(R.id.user_name_tv,false);
            helper.setGone(R.id.sub_title_tv,false);
        }
        // Compares the holder position with the last data index; with four items, position 3 hides
        // the line and positions 0 to 2 show it.
        if (helper.getAdapterPosition() == mData.size()-1){
            helper.setGone(R.id.line,false);
        }else{
            helper.setGone(R.id.line,true);
        }
    }
}
