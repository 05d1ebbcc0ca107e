/*
 * Lists users who did not accept a PK invite, each row showing avatar, nickname, level icon and a
 * button whose taps reach the adapter's child-click listener. A row plays an SVGA animation when
 * its bean supplies one. Otherwise it stops and hides that view, which matters because rows are
 * recycled.
 */
package com.obdario.live.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.SvgaManager;
import com.obdario.live.entity.PkNotAcceptUserBean;

import java.util.List;

public class PkNotAcceptUserAdapter extends BaseQuickAdapter<PkNotAcceptUserBean, BaseViewHolder> {

    public PkNotAcceptUserAdapter(int layoutResId, @Nullable List<PkNotAcceptUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PkNotAcceptUserBean item) {
        ImageView userAvatarIv = holder.getView(R.id.user_avatar_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), userAvatarIv, 0);
        holder.setText(R.id.user_name_tv, item.getNickname());

        ImageView userLevelIv = holder.getView(R.id.user_level_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getXingguang_icon(), userLevelIv, 0);

        holder.setText(R.id.bt_tv, item.getButton_text());

        // The click is delivered through the adapter's child-click callback, not a listener set on
        // the view here.
        holder.addOnClickListener(R.id.bt_tv);

        RensaVioSVGAImageView livingSvgaView = holder.getView(R.id.living_svga_view);
        // An animation source makes the view visible and starts playback through the shared
        // SvgaManager.
        if (StringUtils2.isNotEmpty(item.getLive_svga())) {
            livingSvgaView.setVisibility(View.VISIBLE);
            livingSvgaView.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(mContext, item.getLive_svga(), livingSvgaView);
        } else {
            // Stopped before hiding so that a recycled row does not keep playing the previous
            // user's animation out of sight.
            livingSvgaView.stopSvgaAnimation();
            livingSvgaView.setVisibility(View.GONE);
        }
    }
}
