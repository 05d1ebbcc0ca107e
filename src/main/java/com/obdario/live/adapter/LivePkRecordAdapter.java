/*
 * Binds PK record rows in a BaseQuickAdapter list: status icon, avatar, nickname, time, a friend
 * hint, an optional action button and a live-stream animation. The action button and the avatar
 * are registered for child clicks here, and the adapter's item-child click listener receives those
 * taps.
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
import com.obdario.live.entity.PkRecordBean;

import java.util.List;

public class LivePkRecordAdapter extends BaseQuickAdapter<PkRecordBean, BaseViewHolder> {

    public LivePkRecordAdapter(int layoutResId, @Nullable List<PkRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkRecordBean item) {
        ImageView statusIv = helper.getView(R.id.pk_status_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getIcon(), statusIv, 0);//状态图标
        helper.setText(R.id.nickname_tv, item.getNickname())
                .setText(R.id.time_tv, item.getPk_time())//PK内容、时间
                .setGone(R.id.friend_tips_tv,"1".equals(item.getIsfriend()));
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        // The action button appears only when the item carries button text, and its listener and
        // background are set in that branch. The else branch hides it, so a recycled row never
        // keeps an earlier button.
        if (StringUtils2.isNotEmpty(item.getButton_text())){
            helper.setGone(R.id.initiate_tv,true)
                    .setText(R.id.initiate_tv,item.getButton_text())
                    .addOnClickListener(R.id.initiate_tv);
            helper.setBackgroundRes(R.id.initiate_tv, R.drawable.common_button_background);
        }else{
            helper.setGone(R.id.initiate_tv,false);
        }
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), avatarIv, 0);//头像
        RensaVioSVGAImageView svgaImageView = helper.getView(R.id.living_svga_view);
        // The animation plays only when isliveing is "1" and an animation source is present.
        // Otherwise the view is hidden, so a recycled row does not keep showing an earlier user's
        // animation.
        if ("1".equals(item.getIsliveing()) && StringUtils2.isNotEmpty(item.getLive_svga())) {
            svgaImageView.setVisibility(View.VISIBLE);
            svgaImageView.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(mContext, item.getLive_svga(), svgaImageView);
        } else {
            svgaImageView.f();
            svgaImageView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.avatar_iv);
    }
}
