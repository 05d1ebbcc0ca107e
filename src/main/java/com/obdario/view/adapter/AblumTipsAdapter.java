/*
 * Binds album tip items in two layouts chosen by item type. Type 0 shows a single content text.
 * Any other type builds a horizontal row of bold 13sp emoji text views, one per reward string.
 * When a face GIF helper has been set, each string is rendered through it with its tags converted
 * to emoji; otherwise the text is set directly. Strings holding gold or red-packet tags, or a ">+"
 * marker, get their own margins.
 */
package com.obdario.view.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.AblumTipsBean;

import java.util.List;

public class AblumTipsAdapter extends BaseMultiItemQuickAdapter<AblumTipsBean, BaseViewHolder> {
    private FaceGifHelper faceGifHelper;
    public AblumTipsAdapter(List<AblumTipsBean> datas) {
        super(datas);
        // Types 0 and 1 map to separate layouts; convert treats every type other than 0 like type
        // 1.
        addItemType(0, R.layout.adapter_album_tips_item);
        addItemType(1, R.layout.adapter_ablum_tips_reward_item);
    }
    /**
     * Optional, and read at bind time, so only rows bound after this call use GIF rendering.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, AblumTipsBean ablumTipsBean) {
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.content_tv, ablumTipsBean.getContent());
        } else {
            LinearLayout layout_item = holder.getView(R.id.layout_item);
            // Holders are recycled, so the row is emptied before rebuilding; without this, reward
            // views from earlier items would pile up.
            layout_item.removeAllViews();
            // A null or empty reward list leaves the row empty.
            if (ObjectUtils.isNotEmpty(ablumTipsBean.getReward_value())) {
                for (String text : ablumTipsBean.getReward_value()) {
                    RensaVioEmojiTextView messageTxt = new RensaVioEmojiTextView(mContext);
                    messageTxt.setEmojiSize(DensityUtils.sp2px(ApplicationBase.instance, 21.0F));
                    messageTxt.setTypeface(Typeface.DEFAULT_BOLD);
                    messageTxt.setTextColor(mContext.getResources().getColor(R.color.common_c_ff5a00));
                    messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    if (faceGifHelper != null) {
                        faceGifHelper.loadAndDisplayGif(text, messageTxt, EmojiCategoryUtils.convertTagsToEmoji(text), null, null, true);
                    } else {
                        messageTxt.setRensaVioText(text);
                    }
                    messageTxt.setPadding(0, 0, 0, DensityUtils.dp2px(mContext, 1));
                    // Tagged image texts sit 2dp from each neighbour and lose the 1dp bottom
                    // padding. This check runs first, so a string with both a tag and ">+" takes
                    // this branch.
                    if (StringUtils2.isNotEmpty(text) && (text.contains("<img_gold>") || text.contains("<img_red_packet>"))) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtils.dp2px(mContext, 2);
                        params.rightMargin = DensityUtils.dp2px(mContext, 2);
                        messageTxt.setPadding(0, 0, 0, 0);
                        layout_item.addView(messageTxt, params);
                    } else if (StringUtils2.isNotEmpty(text) && text.contains(">+")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DensityUtils.dp2px(mContext, 3);
                        layout_item.addView(messageTxt, params);
                    } else {
                        layout_item.addView(messageTxt);
                    }
                }
            }
        }
    }
}
