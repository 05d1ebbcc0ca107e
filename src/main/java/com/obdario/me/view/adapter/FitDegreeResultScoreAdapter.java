/*
 * Binds each ScoreBean to a score row, using a layout id chosen by the caller. The title goes in
 * as plain text, and the value is drawn through FaceGifHelper after its emoji tags are converted.
 * The value view can then be styled from the item's colour string, dip size and bold flag. The
 * same "<img_xing_icon>" marker decides whether the value view gets the click listener set through
 * setClickListener.
 */
package com.obdario.me.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

public class FitDegreeResultScoreAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ScoreBean, BaseViewHolder> {

    private FaceGifHelper faceGifHelper;
    private View.OnClickListener clickListener;
    public FitDegreeResultScoreAdapter(int layoutResId, @Nullable List<FitDegreeMeasureBean.ScoreBean> data, FaceGifHelper faceGifHelper) {
        super(layoutResId,data);
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ScoreBean item) {
        helper.setText(R.id.score_name,item.getTitle());
        TextView scoreNum = helper.getView(R.id.score_num);
        if(faceGifHelper!= null){
            faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getValue()),scoreNum, EmojiCategoryUtils.convertTagsToEmoji(StringUtils2.nullToEmpty(item.getValue())),null,null,true);
        }
        // Runs only once a listener exists. A marked value gets the listener, and a null, empty or
        // unmarked value has it cleared so recycled rows drop a stale one.
        if(clickListener != null){
            if(StringUtils2.isNotEmpty(item.getValue()) ){
                if(item.getValue().contains("<img_xing_icon>")) {
                    scoreNum.setOnClickListener(clickListener);
                }else {
                    scoreNum.setOnClickListener(null);
                }
            }else {
                scoreNum.setOnClickListener(null);
            }
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read. The empty
        // catch then skips every later step of this block for that bind, so one bad colour also
        // leaves size and bold unapplied. An empty colour or size field leaves whatever the
        // recycled view last had.
        try {
            if(StringUtils2.isNotEmpty(item.getValue_text_color())){
                scoreNum.setTextColor(Color.parseColor(item.getValue_text_color()));
            }
            if(StringUtils2.isNotEmpty(item.getValue_text_size())){
                // The parsed number is used as a size in dip units.
                scoreNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, StringUtil.parseFloat(item.getValue_text_size())) ;
            }
            // Only the exact string "1" gives bold. Any other value, null included, resets the
            // view to normal, so the typeface is set again on every bind.
            if("1".equals(item.getValue_text_bold())){
                scoreNum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                scoreNum.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }catch (Exception e){}
    }

    public void setClickListener(View.OnClickListener view) {
        this.clickListener = view;
    }
}
