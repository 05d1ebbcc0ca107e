/*
 * Binds the row of emoji function tabs. Each bean becomes one icon with an optional red dot, and
 * the tab whose emoji_function equals selectedFunction gets the highlighted background.
 * setSelectedFunction rebinds every row, so the highlight moves at once.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EmojiFunctionAdapter extends BaseQuickAdapter<EmojiFunctionBean, BaseViewHolder> {

    /**
     * This holds an emoji_function code, not a list position; it starts at 0, so the tab with code
     * 0 is highlighted first.
     */
    private int selectedFunction = 0;

    public EmojiFunctionAdapter(int layoutResId, @Nullable List<EmojiFunctionBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedFunction(int selectedFunction) {
        this.selectedFunction = selectedFunction;
        notifyDataSetChanged();
    }

    public int getSelectedFunction() {
        return selectedFunction;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmojiFunctionBean bean) {
        ImageView iconIv = helper.getView(R.id.function_iv);
        ImageView redIv = helper.getView(R.id.red_icon);
        RelativeLayout layout = helper.getView(R.id.function_layout);
        // Background, dot visibility and icon size are all set on every bind because holders are
        // recycled and would otherwise keep the previous row's state.
        if (selectedFunction == bean.getEmoji_function()) {
            layout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
        } else {
            layout.setBackgroundResource(0);
        }
        redIv.setVisibility(View.GONE);
        // The red dot shows only when show_red is "1" and CommonUtils.isChatEmojiEnabled returns
        // false for the bean's emoji_type; a null show_red counts as not "1".
        if ("1".equals(bean.getShow_red())) {//显示小红点
            if(CommonUtils.isChatEmojiEnabled(bean.getEmoji_type())){//消除表情入口红点
                redIv.setVisibility(View.GONE);
            }else{
                redIv.setVisibility(View.VISIBLE);
            }
        } else {
            redIv.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
        if(6 == bean.getEmoji_function()){
            layoutParams.width = DensityUtils.dip2px(mContext, 27);
            layoutParams.height = DensityUtils.dip2px(mContext, 27);
        }else{

            layoutParams.width = DensityUtils.dip2px(mContext, 25);
            layoutParams.height = DensityUtils.dip2px(mContext, 25);
        }

        iconIv.setLayoutParams(layoutParams);
        int placeholderIcon = 0;
        // The placeholder depends only on the function code; codes 4 and 5 share one drawable, and
        // any code outside 0 to 8 passes 0 as the placeholder id.
        switch (bean.getEmoji_function()) {
            case 0:
                placeholderIcon = R.drawable.chat_expression_icon_n;
                break;
            case 1:
                placeholderIcon = R.drawable.common_chat_collection_icon_n;
                break;
            case 2:
                placeholderIcon = R.drawable.expression_game_icon_n;
                break;
            case 3:
                placeholderIcon = R.drawable.expression_gif_icon_n;
                break;
            case 4:
                placeholderIcon = R.drawable.cat_emoticon_icon_n;
                break;
            case 5:
                placeholderIcon = R.drawable.cat_emoticon_icon_n;
                break;
            case 6:
                placeholderIcon = R.drawable.cat_3d_emoticon_icon_n;
                break;
            case 7:
                placeholderIcon = R.drawable.common_search_icon_n;
                break;
            case 8:
                placeholderIcon = R.drawable.chat_logo_expression_icon;
                break;
            default:
                break;
        }
        // emoji_icon is an Object handed straight to the image loader, so the forms it may take
        // are whatever ImageLoadHelper accepts.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, bean.getEmoji_icon(), iconIv, placeholderIcon);

    }
}
