/*
 * Shows a couple ranking list with two row kinds chosen by each CpRankUser's item type. Type 0
 * rows use item_cp_rank_user for ranked couples, and type 1 uses item_cp_rank_my for the viewer's
 * own entry. Both binders fill the two nicknames and avatars and an optional animated ring. Both
 * also register the same child-click views, so the host's OnItemChildClickListener can react.
 * Ranked rows compute their number from the adapter position and topThreeHidden, while the own row
 * shows an order text taken from the data.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.cp.bean.CpRankUser;

import java.util.List;

/**
 * 适配器
 */
public class CpRankListAdapter extends BaseMultiItemQuickAdapter<CpRankUser, BaseViewHolder> {

    /**
     * Shifts the rank numbers computed in bindUserRank down by one. It is set through
     * setTopThreeHidden and read on each later bind.
     */
    private boolean topThreeHidden = false;

    public CpRankListAdapter(List<CpRankUser> data) {
        super(data);
        // Types 0 and 1 must match the values returned by getItemType, because convert binds
        // nothing for any other type.
        addItemType(0, R.layout.item_cp_rank_user);
        addItemType(1, R.layout.item_cp_rank_my);
    }

    /**
     * Fills the viewer's own row. Unlike ranked rows, it also shows a title/value pair, an
     * optional mark button and an order text from the data.
     */
    private void bindMyRank(BaseViewHolder holder, CpRankUser selfInfo) {
        // 我的Cp数据
        TextView firstName = holder.getView(R.id.firstName);
        TextView secondName = holder.getView(R.id.secondName);
        TextView cp_value_title = holder.getView(R.id.cp_value_title);
        TextView cp_value = holder.getView(R.id.cp_value);
        TextView tv_close = holder.getView(R.id.tv_close);

        RensaVioSVGAImageView ivRingSVGA = holder.getView(R.id.ringSVGA);
        ivRingSVGA.setVisibility(View.GONE);
        // The ring view is visible only when a ring is present. Its click is registered as a child
        // click only when love_tag is blank. The animation is loaded from the ring's image_dynamic
        // through SvgaManager.
        if (selfInfo.getRing() == null) {
            ivRingSVGA.setVisibility(View.GONE);
        } else {
            ivRingSVGA.setVisibility(View.VISIBLE);
            if (StringUtils2.isBlank(selfInfo.getLove_tag())) {
                holder.addOnClickListener(R.id.ringSVGA);
            }
            ivRingSVGA.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(ivRingSVGA.getContext(), selfInfo.getRing().getImage_dynamic(), ivRingSVGA);
        }

        firstName.setText(selfInfo.getFrom_nickname());
        secondName.setText(selfInfo.getNickname());
        cp_value_title.setText(selfInfo.getDesc_title());
        cp_value.setText(selfInfo.getDesc_text());

        // When tapped, the mark button passes mark_tag to NavigationHelper.handleUrl. Without mark
        // text the button is hidden.
        if (StringUtils2.isNotEmpty(selfInfo.getMark_text())) {
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setText(selfInfo.getMark_text());
            tv_close.setOnClickListener(v -> NavigationHelper.handleUrl(selfInfo.getMark_tag(), v.getContext()));
        } else {
            tv_close.setVisibility(View.GONE);
        }

        // Uses order_desc when it is non-empty and falls back to getOrder otherwise.
        holder.setText(R.id.textNumber, StringUtils2.isNotEmpty(selfInfo.getOrder_desc()) ? selfInfo.getOrder_desc() : selfInfo.getOrder());

        // 左侧
        ImageView leftImageView = holder.getView(R.id.imageViewLeft);
        // 右侧
        ImageView rightImageView = holder.getView(R.id.imageViewRight);
        // 加载image
        ImageLoadHelper.getInstance().display(rightImageView.getContext(), (Object) selfInfo.getAvatar(), rightImageView);
        // The right image shows avatar and the left one from_avatar. This matches nickname on
        // secondName and from_nickname on firstName.
        ImageLoadHelper.getInstance().display(leftImageView.getContext(), (Object) selfInfo.getFrom_avatar(), leftImageView);

        // Registers the root view, both avatars and both names, so a tap on any of them reaches
        // the host's child-click listener with this row's position.
        holder.addOnClickListener(R.id.rootView);
        holder.addOnClickListener(R.id.imageViewLeft);
        holder.addOnClickListener(R.id.imageViewRight);
        holder.addOnClickListener(R.id.firstName);
        holder.addOnClickListener(R.id.secondName);
    }

    /**
     * Fills a ranked row. Its number and its divider both depend on the adapter position, so they
     * are only correct as of the last time the row was bound.
     */
    private void bindUserRank(BaseViewHolder holder, CpRankUser item) {
        int position = holder.getAdapterPosition();
        View divider = holder.getView(R.id.common_divider_line);
        TextView firstName = holder.getView(R.id.firstName);
        TextView secondName = holder.getView(R.id.secondName);
        TextView desc = holder.getView(R.id.desc);

        // The ring handling is the same as in bindMyRank: the ring is shown only when present, and
        // its click is registered only when love_tag is blank.
        RensaVioSVGAImageView ivRingSVGA = holder.getView(R.id.ringSVGA);
        ivRingSVGA.setVisibility(View.GONE);
        if (item.getRing() == null) {
            ivRingSVGA.setVisibility(View.GONE);
        } else {
            ivRingSVGA.setVisibility(View.VISIBLE);
            if (StringUtils2.isBlank(item.getLove_tag())) {
                holder.addOnClickListener(R.id.ringSVGA);
            }
            ivRingSVGA.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(ivRingSVGA.getContext(), item.getRing().getImage_dynamic(), ivRingSVGA);
        }

        firstName.setText(item.getFrom_nickname());
        secondName.setText(item.getNickname());
        desc.setText(item.getDescription());
        // The shown rank is position + 4, or position + 3 when topThreeHidden is set. For example,
        // adapter position 0 shows "4" normally and "3" with the flag.
        holder.setText(R.id.textNumber, String.valueOf(position + (topThreeHidden ? 3 : 4)));

        // 左侧
        ImageView leftImageView = holder.getView(R.id.imageViewLeft);
        // 右侧
        ImageView rightImageView = holder.getView(R.id.imageViewRight);
        // 加载image
        ImageLoadHelper.getInstance().display(rightImageView.getContext(), (Object) item.getAvatar(), rightImageView);
        ImageLoadHelper.getInstance().display(leftImageView.getContext(), (Object) item.getFrom_avatar(), leftImageView);

        holder.addOnClickListener(R.id.rootView);
        holder.addOnClickListener(R.id.imageViewLeft);
        holder.addOnClickListener(R.id.imageViewRight);
        holder.addOnClickListener(R.id.firstName);
        holder.addOnClickListener(R.id.secondName);

        // Hides the divider only on the row whose position equals getItemCount() - 1.
        if (position == getItemCount() - 1) {
            // 最后一个item分割线
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is only stored, so rows already on screen keep their numbers until they are
     * rebound.
     */
    public void setTopThreeHidden(boolean topThreeHidden) {
        this.topThreeHidden = topThreeHidden;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpRankUser item) {
        // Dispatches on item type. Type 0 goes to bindUserRank and type 1 to bindMyRank.
        if (item.getItemType() == 0) {
            bindUserRank(holder, item);
        } else if (item.getItemType() == 1) {
            bindMyRank(holder, item);
        }
    }

}
