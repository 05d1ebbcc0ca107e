/*
 * Binds expression-image items into list rows. An item whose faceId is "-1" is drawn as the add
 * tile, with only imageViewAdd visible. Other items load their thumbnail URL or, failing that, a
 * local file. In edit mode they also show an overlay whose selection icon follows isSelect. Clicks
 * on imageSelect go through BaseQuickAdapter's child-click listener.
 */
package com.obdario.express.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.io.File;
import java.util.List;

public class ExpressManagerListAdapter extends BaseQuickAdapter<ExpressionImageInfo, BaseViewHolder> {

    /**
     * Read on every bind, so a change only shows on rows bound afterwards; setEditMode does not
     * refresh the list itself.
     */
    private boolean editMode = false;

    /**
     * 表情礼物配图,多表情列表适配器
     *
     * @param layoutResId    The layout resource id of each item.
     * @param data           初始数据
     */
    public ExpressManagerListAdapter(int layoutResId, @Nullable List<ExpressionImageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ExpressionImageInfo item) {
        ImageView imageView = holder.getView(R.id.imageView);
        ImageView imageViewAdd = holder.getView(R.id.imageViewAdd);
        ImageView imageSelect = holder.getView(R.id.imageSelect);
        FrameLayout editorLayout = holder.getView(R.id.editorLayout);

        // Views are looked up before this check; a null item leaves the recycled row as it was and
        // registers no click.
        if (item == null) {
            return;
        }
        if ("-1".equals(item.faceId)) {
            imageViewAdd.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            editorLayout.setVisibility(View.GONE);
        } else {
            imageViewAdd.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The remote thumbnail takes precedence over the local path; with neither, no load is
            // started and the view keeps what it held.
            if (StringUtils2.isNotEmpty(item.faceThumbUrl)) {
                ImageLoadHelper.getInstance().loadUrlWithPlay(imageView.getContext(), item.faceThumbUrl, imageView, false);
            } else if (StringUtils2.isNotEmpty(item.localPath)) {
                Logger2.debug(TAG, item.localPath + "");
                ImageLoadHelper.getInstance().displayWithPlay(imageView.getContext(), new File(item.localPath), imageView, false);
            }
            if (editMode) {
                if (item.isSelect) {
                    imageSelect.setImageResource(R.drawable.ms_dynamic_photo_choice);
                } else {
                    imageSelect.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                }
                editorLayout.setVisibility(View.VISIBLE);
            } else {
                editorLayout.setVisibility(View.GONE);
            }
        }
        // Registered for every row, including the add tile, whose editorLayout is hidden.
        holder.addOnClickListener(R.id.imageSelect);
    }


    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
