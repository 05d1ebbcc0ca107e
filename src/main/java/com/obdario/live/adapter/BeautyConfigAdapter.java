/*
 * Binds each BeautyConfigData into an item_beauty_config row, showing its name and an icon chosen
 * by its key. An item counts as selected only when isSelected is exactly "1". Because the literal
 * comes first in equals, a null value is treated as unselected. The selection state sets both the
 * text colour and whether the key's selected or normal drawable is used.
 */
package com.obdario.live.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.BeautyConfigData;

import java.util.List;

/**
 * 美颜设置
 */
public class BeautyConfigAdapter extends BaseQuickAdapter<BeautyConfigData, BaseViewHolder> {
    /**
     * The row layout is fixed, and the data list may be null, as its annotation allows.
     */
    public BeautyConfigAdapter(@Nullable List<BeautyConfigData> data) {
        super(R.layout.item_beauty_config, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeautyConfigData item) {
        TextView textView = helper.getView(R.id.tv_name);
        ImageView iconView = helper.getView(com.zq.ms.R.id.iv_icon);
        // Example: key "chin" with isSelected "1" gives #42EDAA text and xiaba_slected_icon. With
        // "0" it gives #99FFFFFF text, which is white at alpha 0x99, and xiaba_normal_icon.
        if ("1".equals(item.getIsSelected())) {
            textView.setTextColor(Color.parseColor("#42EDAA"));
            setSelectedIcon(iconView, item.getKey(), true);
        } else {
            textView.setTextColor(Color.parseColor("#99FFFFFF"));
            setSelectedIcon(iconView, item.getKey(), false);
        }
        textView.setText(item.getName());
    }

    /**
     * Maps a key to its selected or normal icon pair. A blank key returns without touching the
     * image, so a recycled row keeps the icon it showed before.
     */
    private void setSelectedIcon(ImageView iconView, String key, boolean isSelected) {
        if (StringUtils2.isBlank(key)) {
            return;
        }
        switch (key) {
            case "whiten": //美白
                iconView.setImageResource(isSelected ? R.drawable.meibai_slected_icon : R.drawable.meibai_normal_icon);
                break;
            case "beautify": //磨皮
                iconView.setImageResource(isSelected ? R.drawable.mopi_slected_icon : R.drawable.mopi_normal_icon);
                break;
            case "redden": //红润
                iconView.setImageResource(isSelected ? R.drawable.hongrun_slected_icon : R.drawable.hongrun_normal_icon);
                break;
            case "v_face": //v脸
                iconView.setImageResource(isSelected ? R.drawable.vlian_slected_icon : R.drawable.vlian_normal_icon);
                break;
            case "thin_nose": //瘦鼻
                iconView.setImageResource(isSelected ? R.drawable.shoubi_slected_icon : R.drawable.shoubi_normal_icon);
                break;
            case "face_size": //瘦脸
                iconView.setImageResource(isSelected ? R.drawable.shoulian_slected_icon : R.drawable.shoulian_normal_icon);
                break;
            case "chin": //下巴
                iconView.setImageResource(isSelected ? R.drawable.xiaba_slected_icon : R.drawable.xiaba_normal_icon);
                break;
            case "bigeye": //大眼
                iconView.setImageResource(isSelected ? R.drawable.dayan_slected_icon : R.drawable.dayan_normal_icon);
                break;
            case "remove_law_pattern": //去法令纹
                iconView.setImageResource(isSelected ? R.drawable.falingwen_slected_icon : R.drawable.falingwen_normal_icon);
                break;
            case "remove_pouch": //亮眼
                iconView.setImageResource(isSelected ? R.drawable.heiyanquan_slected_icon : R.drawable.heiyanquan_normal_icon);
                break;
            // Unknown keys fall back to the same drawable pair as "whiten".
            default:
                iconView.setImageResource(isSelected ? R.drawable.meibai_slected_icon : R.drawable.meibai_normal_icon);
                break;
        }
    }

}
