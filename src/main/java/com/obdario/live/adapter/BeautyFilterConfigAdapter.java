/*
 * Binds each BeautyFilterConfigData into an item_beauty_filter_config row. When isSelected is
 * exactly "1", the name is coloured #42EDAA and the check image is shown; otherwise the text is
 * white and the check image is hidden. The reset image is visible only on the row whose item is
 * found at index 0 of the adapter data.
 */
package com.obdario.live.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.BeautyFilterConfigData;

import java.util.List;

/**
 * 美颜滤镜设置
 */
public class BeautyFilterConfigAdapter extends BaseQuickAdapter<BeautyFilterConfigData, BaseViewHolder> {
    public BeautyFilterConfigAdapter(@Nullable List<BeautyFilterConfigData> data) {
        super(R.layout.item_beauty_filter_config, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyFilterConfigData item) {
        TextView textView = helper.getView(R.id.tv_name);
        ImageView imageView = helper.getView(com.zq.ms.R.id.iv_icon);
        ImageView tv_selected = helper.getView(R.id.iv_selected);
        ImageView img_reset_select = helper.getView(R.id.iv_reset);
        if ("1".equals(item.getIsSelected())) {
            textView.setTextColor(Color.parseColor("#42EDAA"));
            tv_selected.setVisibility(View.VISIBLE);
            setFilterIcon(imageView, item.getKey(), true);
        } else {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            tv_selected.setVisibility(View.GONE);
            setFilterIcon(imageView, item.getKey(), false);
        }
        textView.setText(item.getName());

        // indexOf scans from the start using equals, so the lookup grows with list size. Any item
        // equal to the first one also gets 0 and shows the reset image.
        if (getData().indexOf(item) == 0) {
            img_reset_select.setVisibility(View.VISIBLE);
        } else {
            img_reset_select.setVisibility(View.GONE);
        }
    }

    /**
     * Each key maps to a single drawable whatever isSelected is. A blank key leaves the existing
     * image in place, and unknown keys get ziran_img, the same image as "ziran1".
     */
    private void setFilterIcon(ImageView iconView, String key, boolean isSelected) {
        if (StringUtils2.isBlank(key)) {
            return;
        }
        switch (key) {
            case "ziran1":
                iconView.setImageResource(R.drawable.ziran_img);
                break;
            case "zhiganhui2":
                iconView.setImageResource(R.drawable.zhigan_1_img);
                break;
            case "zhiganhui6":
                iconView.setImageResource(R.drawable.zhigan_2_img);
                break;
            case "bailiang1":
                iconView.setImageResource(R.drawable.bailiang_1_img);
                break;
            case "bailiang6":
                iconView.setImageResource(R.drawable.bailiang_2_img);
                break;
            case "mitao1":
                iconView.setImageResource(R.drawable.mitao_img);
                break;
            case "fennen1":
                iconView.setImageResource(R.drawable.fennen_img);
                break;
            case "lengsediao1":
                iconView.setImageResource(R.drawable.lengsediao_img);
                break;
            case "nuansediao2":
                iconView.setImageResource(R.drawable.nuansediao_img);
                break;
            case "xiaoqingxin3":
                iconView.setImageResource(R.drawable.xiaoqingxin_img);
                break;
            default:
                iconView.setImageResource(R.drawable.ziran_img);
                break;
        }
    }

}
