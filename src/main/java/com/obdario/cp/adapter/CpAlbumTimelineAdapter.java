/*
 * Binds album timeline posts. Each row shows an avatar with its frame, a date, optional text and a
 * multi-image grid. Taps on a grid image go to an optional OnTimelineItemClickListener along with
 * the post and the image index. The last row gets extra bottom padding.
 */
package com.obdario.cp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpAlbumTimelineInfo;
import com.obdario.cp.view.CpMultiImageView;
import com.obdario.avatarframe.manager.AvatarFrameManager;

import java.util.List;

public class CpAlbumTimelineAdapter extends BaseQuickAdapter<CpAlbumTimelineInfo, BaseViewHolder> {

    /**
     * May stay null. It is read when a tap happens, not at bind time, so it can be set after rows
     * are already shown.
     */
    private OnTimelineItemClickListener listener;

    public CpAlbumTimelineAdapter(@Nullable List<CpAlbumTimelineInfo> data) {
        super(R.layout.item_cp_album_timeline, data);
    }

    public void setListener(OnTimelineItemClickListener l) {
        listener = l;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpAlbumTimelineInfo cpAlbumTimelineInfo) {
        AvatarFrameLoadView ivAvatar = holder.getView(com.zq.ms.R.id.iv_avatar);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvContent = holder.getView(R.id.tv_content);
        CpMultiImageView multiImage = holder.getView(R.id.multi_image);
        View rlParent = holder.getView(R.id.rl_parent);

        ivAvatar.setTag(holder.getAdapterPosition());
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivAvatar.getContext(), (Object) cpAlbumTimelineInfo.getAvatar(), ivAvatar.getAvatarView(), 0);
        AvatarFrameManager.getInstance().showAvatarFrame(cpAlbumTimelineInfo.getAvatar_frame_image(), cpAlbumTimelineInfo.getAvatar_frame_image_anim(), ivAvatar, "cp");
        tvTime.setText(cpAlbumTimelineInfo.getDateline());
        // Empty content hides the text view, so posts with only images leave no blank line.
        if (StringUtils2.isNotEmpty(cpAlbumTimelineInfo.getContent())) {
            tvContent.setText(cpAlbumTimelineInfo.getContent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        multiImage.setPicSize(cpAlbumTimelineInfo.getPicture_size());
        multiImage.setList(cpAlbumTimelineInfo.getPic_list());
        multiImage.setVisibility(View.VISIBLE);

        // The lambda keeps this row's post, so a tap reports the post that was bound here together
        // with the image index inside its picture list.
        multiImage.setOnItemClickListener((view, position) -> {
            if (listener != null) {
                listener.onItemClick(cpAlbumTimelineInfo, position);
            }
        });

        // The row's index comes from indexOf, which scans the list using equals. Only the final
        // entry gets 90dp of bottom padding; in a list of 5, index 4 is padded. Other rows are
        // reset to 0 because recycled rows may have been the last one before.
        if (getData().indexOf(cpAlbumTimelineInfo) == getData().size() -1) {
            rlParent.setPadding(0, 0, 0, DensityUtils.dp2px(ApplicationBase.instance, 90));
        } else {
            rlParent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The position is the index of the tapped image within the post's picture list, not the row's
     * adapter position.
     */
    public interface OnTimelineItemClickListener {
        void onItemClick(CpAlbumTimelineInfo cpAlbumTimelineInfo, int position);
    }

}
