/*
 * Shows PK search results with avatar, nickname and a user-id description, plus an invite button
 * styled by the result's status. Status "1" gets the active button style and follows the countdown
 * rule. Any other status gets a flat, gray, disabled button with the bean's text. The button is
 * tagged with its adapter position and registered as a child-click target.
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
import com.obdario.live.entity.PkInitiateBean;

import java.util.List;

public class PkSearchListAdapter extends BaseQuickAdapter<PkInitiateBean, BaseViewHolder> {

    public PkSearchListAdapter(int layoutResId, @Nullable List<PkInitiateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkInitiateBean item) {
        ImageView userAvatarIv = helper.getView(R.id.user_avatar_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), userAvatarIv, 0);
        helper.setText(R.id.user_name_tv, item.getNickname())
                .setText(R.id.user_id_tv, item.getUsername_desc());

        // Only status exactly "1" is invitable; null or any other value falls into the disabled
        // branch.
        if ("1".equals(item.getStatus())) {
            // Background and text color are set in both branches because a recycled row may carry
            // the other style.
            helper.setBackgroundRes(R.id.initiate_tv, com.obdario.R.drawable.common_button_background);
            helper.setTextColor(R.id.initiate_tv, ContextCompat.getColor(mContext, R.color.white));
            // Any countdown of 0 or more shows the seconds and blocks clicks, for example 12 shows
            // "12s"; -1 or less restores the button text and enables it.
            if (item.getCountdown_time() > -1) {
                helper.setText(R.id.initiate_tv, item.getCountdown_time() + "s");
                helper.setEnabled(R.id.initiate_tv, false);
            } else {
                helper.setText(R.id.initiate_tv, item.getButton_text());
                helper.setEnabled(R.id.initiate_tv, true);
            }
        } else {
            // For non-invitable results the countdown is ignored, and the button stays disabled
            // with a transparent background and gray text.
            helper.setText(R.id.initiate_tv, item.getButton_text());
            helper.setEnabled(R.id.initiate_tv, false);
            helper.setBackgroundRes(R.id.initiate_tv, R.drawable.transparent);
            helper.setTextColor(R.id.initiate_tv, ContextCompat.getColor(mContext,R.color.common_c_808080));
        }
        // The position tag lets the child-click handler map the pressed button back to its bean.
        helper.setTag(R.id.initiate_tv, helper.getAdapterPosition());
        helper.addOnClickListener(R.id.initiate_tv);
    }
}
