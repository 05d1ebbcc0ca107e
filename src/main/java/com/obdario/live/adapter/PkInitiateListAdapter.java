/*
 * Drives a two-type PK invite list in which title rows show a category name and user rows show
 * avatar, nickname, level icon and an invite button. The view type comes from each bean's item
 * type. The invite button is a child-click target tagged with its adapter position, and while a
 * bean holds a countdown the button shows the remaining seconds and cannot be pressed.
 */
package com.obdario.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.PkInitiateBean;

import java.util.List;

public class PkInitiateListAdapter extends BaseMultiItemQuickAdapter<PkInitiateBean, BaseViewHolder> {

    public PkInitiateListAdapter(List<PkInitiateBean> data) {
        super(data);
        // Type 0 maps to the title layout and type 1 to the user layout; a bean must report one of
        // these two.
        addItemType(0, R.layout.adapter_pk_initiate_title);
        addItemType(1, R.layout.adapter_pk_initiate_user);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkInitiateBean item) {
        if (helper.getItemViewType() == 0){
            helper.setText(R.id.type_name_tv, item.getTypeName());
        } else {
            ImageView userAvatarIv = helper.getView(R.id.user_avatar_iv);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), userAvatarIv, 0);
            helper.setText(R.id.user_name_tv, item.getNickname());

            ImageView userLevelIv = helper.getView(R.id.user_level_iv);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getXingguang_icon(), userLevelIv, 0);

            // The tag stores the adapter position so the child-click handler can find the bean
            // behind the pressed button.
            helper.setTag(R.id.initiate_tv, helper.getAdapterPosition());
            helper.addOnClickListener(R.id.initiate_tv);
            // Any countdown of 0 or more shows the seconds and disables the button; for example 5
            // shows "5s". A value of -1 or less shows the bean's button text and enables it again.
            if (item.getCountdown_time() > -1) {
                helper.setText(R.id.initiate_tv, item.getCountdown_time() + "s");
                helper.setEnabled(R.id.initiate_tv, false);
            } else {
                helper.setText(R.id.initiate_tv, item.getButton_text());
                helper.setEnabled(R.id.initiate_tv, true);
            }
        }
    }
}
