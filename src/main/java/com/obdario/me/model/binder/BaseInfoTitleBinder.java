/*
 * Binds a section title row in the base-info list. It shows one tips text, preferring basic-info
 * tips over more-info tips. It can also flash the background once. Both flags come from the bean,
 * and the bind consumes the twinkle flag.
 */
package com.obdario.me.model.binder;

import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.view.view.InfoTextViewEmoji;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 新 个人基本资料 标题
 */
public class BaseInfoTitleBinder extends ItemViewBinder<BaseInfoTitleBean, BaseInfoTitleBinder.ViewHolder> {
    /**
     * Handed to the tips text before each setValue, so it must be set before binding.
     */
    private FaceGifHelper mFaceGifHelper;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;//标题
        View view_anim_bg;//用于处理闪烁
        RensaVioEmojiTextView tv_tips; //提示文字
        InfoTextViewEmoji info_text;//提示文字

        ViewHolder(View itemView) {
            super(itemView);
            view_anim_bg = itemView.findViewById(R.id.view_anim_bg);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // This id is read from com.zq.ms.R, not the app's own R class.
            tv_tips = (RensaVioEmojiTextView) itemView.findViewById(com.zq.ms.R.id.tv_tips);
            info_text = (InfoTextViewEmoji) itemView.findViewById(R.id.info_text);
        }
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoTitleBean baseInfoTitleBean) {
        holder.itemView.getContext();
        // The flash layer is reset to transparent on every bind, so a recycled row does not keep a
        // half-faded background.
        holder.view_anim_bg.setAlpha(0);
        holder.tv_name.setText(baseInfoTitleBean.getName());

        // Basic-info tips win. More-info tips are shown only when the basic ones are empty, and
        // the text is hidden when both are empty.
        if (ObjectUtils.isNotEmpty(baseInfoTitleBean.getBasicInfoListTips())) {
            holder.info_text.setFaceGifHelper(mFaceGifHelper);
            holder.info_text.setValue(baseInfoTitleBean.getBasicInfoListTips());
            holder.info_text.setVisibility(View.VISIBLE);
        } else if (ObjectUtils.isNotEmpty(baseInfoTitleBean.getMoreInfoListTips())) {
            holder.info_text.setFaceGifHelper(mFaceGifHelper);
            holder.info_text.setValue(baseInfoTitleBean.getMoreInfoListTips());
            holder.info_text.setVisibility(View.VISIBLE);
        } else {
            holder.info_text.setVisibility(View.GONE);
        }

        // tv_tips is always hidden by this binder.
        holder.tv_tips.setVisibility(View.GONE);

        if (baseInfoTitleBean.isBgTwinkle()) {
            CommonUtils.startBgTwinkle(holder.view_anim_bg);
            // The flag is cleared after the flash starts, so binding the same bean again does not
            // flash a second time.
            baseInfoTitleBean.setBgTwinkle(false);
        } else {
            // The view tag is cast to AnimatorSet, so any other tag type throws. Cancelling the
            // set and clearing the tag stops a flash left over from an earlier bind of this
            // recycled view.
            AnimatorSet animatorSet = (AnimatorSet) holder.view_anim_bg.getTag();
            if (animatorSet != null) {
                animatorSet.cancel();
                holder.view_anim_bg.setTag(null);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_baseinfo_title, parent, false);
        return new ViewHolder(view);
    }
}
