/*
 * Binds each entry of the opening-screen history. An entry has an optional label, creation time,
 * open time and duration, a status with an optional reason, an optional picture, and a row of
 * underlined text buttons created at bind time. Each optional field hides its view or container
 * when its string is empty. A tap on the picture sends the picture URL, and a tap on a button
 * sends that button's ButtonBean. Both are sent as event code 0 to the listener set through
 * setListener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.cp.bean.CpUnfoldScreenBean;

import java.util.List;

public class CpUnfoldScreenHistoryAdapter extends BaseQuickAdapter<CpUnfoldScreenBean, BaseViewHolder> {

    private EventCallback listener;

    public CpUnfoldScreenHistoryAdapter(int layoutResId, @Nullable List<CpUnfoldScreenBean> data) {
        super(layoutResId, data);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CpUnfoldScreenBean item) {

        // 标签
        if (StringUtils2.isNotEmpty(item.getLabel())) {
            // setGone(id, true) shows the view and setGone(id, false) hides it. Every optional
            // field below follows this pattern.
            helper.setGone(R.id.top_tv,true);
            helper.setText(R.id.top_tv,item.getLabel());
        } else {
            helper.setGone(R.id.top_tv,false);
        }
        // 创建时间
        if (StringUtils2.isNotEmpty(item.getCreate_time())) {
            helper.setGone(R.id.create_time_layout,true);
            helper.setText(R.id.create_time_tv,item.getCreate_time());
        } else {
            helper.setGone(R.id.create_time_layout,false);
        }
        // 开启时间
        if (StringUtils2.isNotEmpty(item.getOpen_time())) {
            helper.setGone(R.id.open_time_layout,true);
            helper.setText(R.id.open_time_tv,item.getOpen_time());
        } else {
            helper.setGone(R.id.open_time_layout,false);
        }
        // 开启时长
        if (StringUtils2.isNotEmpty(item.getDay())) {
            helper.setGone(R.id.day_layout,true);
            helper.setText(R.id.day_tv,item.getDay());
        } else {
            helper.setGone(R.id.day_layout,false);
        }
        // 状态
        helper.setText(R.id.status_tv,item.getStatus());
        // 不通过原因
        if (StringUtils2.isNotEmpty(item.getStatus_desc())) {
            helper.setText(R.id.reason_tv,item.getStatus_desc());
            helper.setGone(R.id.reason_tv,true);
        } else {
            helper.setGone(R.id.reason_tv,false);
        }
        //开屏图
        ImageView picImageView = (ImageView) helper.getView(R.id.pic_iv);
        // The picture is loaded only when a URL is present. Otherwise the view is hidden.
        if (StringUtils2.isNotEmpty(item.getPic())) {
            picImageView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getPic(), picImageView,0);
        } else {
            picImageView.setVisibility(View.GONE);
        }

        // The click listener is attached even when the picture is hidden. A gone view receives no
        // taps, and the listener reads item.getPic() at tap time.
        picImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvent(0,item.getPic());
                }
            }
        });

        //按钮
        LinearLayout button_layout = helper.getView(R.id.button_layout);
        // Rows are recycled, so the buttons added for the previous item are cleared before this
        // item's buttons are added.
        button_layout.removeAllViews();
        // An empty or null button list leaves the layout empty.
        if (ObjectChecks.isNotEmpty(item.getButton())) {
            for (int i = 0; i <  item.getButton().size(); i++) {
                CpUnfoldScreenBean.ButtonBean btnData = item.getButton().get(i);
                TextView textView = new TextView(mContext);
                textView.setTextColor(Color.parseColor("#fb386a"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // Blank or null text comes back from underline as an empty string.
                textView.setText(underline(btnData.getText()));
                textView.setPadding(0,DensityUtils.dp2px(mContext, 5),0,0);
                // The ButtonBean is kept as the view's tag, so the click code can send it back by
                // reading v.getTag() instead of using the loop index.
                textView.setTag(btnData);
                LinearLayout.LayoutParams rightSectionItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every button except the first gets a 23 dp left margin. With three buttons, the
                // margins are 0, 23 and 23 dp.
                if (i > 0) {
                    rightSectionItemParams.leftMargin = DensityUtils.dp2px(mContext, 23);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEvent(0,v.getTag());
                        }
                    }
                });
                button_layout.addView(textView, rightSectionItemParams);
            }
        }
    }

    /**
     * 给文字加下划线
     *
     * @param text 按钮文字
     */
    private SpannableString underline(String text) {
        // Blank or null text returns an empty SpannableString, so the button shows nothing.
        if (StringUtils2.isBlank(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span covers the whole text. SPAN_INCLUSIVE_INCLUSIVE also extends it over text later
        // inserted at either end.
        spannableString.setSpan(underlineSpan, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
