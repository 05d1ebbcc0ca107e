/*
 * Binds each ShowListBean to a row with a title text and a value text. Both texts are drawn
 * through the shared FaceGifHelper after emoji tags are converted. Any text that contains the
 * "<img_xing_icon>" tag can also get the click listener. The listener is read inside convert, so
 * setClickListener has to be called before rows are bound, or the list refreshed afterwards, for
 * it to reach the views.
 */
package com.obdario.me.view.adapter;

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
import com.obdario.me.model.bean.FitDegreeMeasureBean;

import java.util.List;

public class FitDegreeResultInfoAdapter extends BaseQuickAdapter<FitDegreeMeasureBean.ShowListBean, BaseViewHolder> {

    private FaceGifHelper faceGifHelper;
    private View.OnClickListener clickListener;
    public FitDegreeResultInfoAdapter(@Nullable List<FitDegreeMeasureBean.ShowListBean> data, FaceGifHelper faceGifHelper) {
        super(R.layout.adapter_fit_degree_result_info, data);
        this.faceGifHelper = faceGifHelper;
    }

    /**
     * Attaches the listener only when the text holds the marker tag, and clears it for a null,
     * empty or unmarked text. A recycled view that last showed a marked item therefore loses its
     * old listener.
     */
    private void setXingClick(String title , TextView textView){
        if(StringUtils2.isNotEmpty(title)){
            if(title.contains("<img_xing_icon>")){
                textView.setOnClickListener(clickListener);
            }else {
                textView.setOnClickListener(null);
            }
        }else {
            textView.setOnClickListener(null);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FitDegreeMeasureBean.ShowListBean item) {
        TextView title = helper.getView(R.id.result_character_title_tv);
        // When no helper was passed in, nothing writes text into these views, so they keep what
        // they held before.
        if (faceGifHelper != null) {
            faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getTitle()), title, EmojiCategoryUtils.convertTagsToEmoji(StringUtils2.nullToEmpty(item.getTitle())), null, null, true);
        }
        TextView characteristicsTv = helper.getView(R.id.result_characteristics_tv);
        if(faceGifHelper != null){
            faceGifHelper.loadAndDisplayGif(StringUtils2.nullToEmpty(item.getVal()), characteristicsTv, EmojiCategoryUtils.convertTagsToEmoji(StringUtils2.nullToEmpty(item.getVal())), null,null,true);
        }
        // With no listener set, the click state left on recycled views is not touched at all.
        if(clickListener != null){
            setXingClick(item.getTitle(),title);
            setXingClick(item.getVal(),characteristicsTv);
        }
    }

    public void setClickListener(View.OnClickListener view) {
        this.clickListener = view;
    }
}
