/*
 * A row of preset gift counts (1, 10, 30, 66, 188) plus a "more" item, with one highlighted at a
 * time. Tapping a preset goes through selectNumber with hasActive true: the callback may
 * intercept, and if it does not, the highlight moves, the "more" label is restored and
 * onNumberClick gets the count. Tapping "more" only calls onOtherClick and leaves the highlight
 * alone. setNumber highlights a count from code without calling back, and shows a non-preset count
 * in the "more" slot.
 */
package com.obdario.gift.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.gift.listener.GiftClickListener;

public class GiftCommonNumberView extends LinearLayout implements View.OnClickListener {

    private TextView tvNumber1;
    private TextView tvNumber10;
    private TextView tvNumber30;
    private TextView tvNumber66;
    private TextView tvNumber188;
    private TextView tvNumberOther;
    private View llNumberOther;

    private View container;
    private Context context;
    private Drawable moreDrawable;
    private GiftClickListener clickCallback;

    public GiftCommonNumberView(Context context) {
        this(context, null);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = LayoutInflater.from(context).inflate(R.layout.layout_gift_common_number_view, this);
        tvNumber1 = container.findViewById(R.id.tv_number_1);
        // Each preset view's tag is the count string that selectNumber sends. These strings must
        // match the cases in setNumber.
        tvNumber1.setTag("1");
        tvNumber10 = container.findViewById(R.id.tv_number_10);
        tvNumber10.setTag("10");
        tvNumber30 = container.findViewById(R.id.tv_number_30);
        tvNumber30.setTag("30");
        tvNumber66 = container.findViewById(R.id.tv_number_66);
        tvNumber66.setTag("66");
        tvNumber188 = container.findViewById(R.id.tv_number_188);
        tvNumber188.setTag("188");
        tvNumberOther = container.findViewById(R.id.tv_number_other);
        llNumberOther = container.findViewById(R.id.ll_number_other);
        tvNumber1.setOnClickListener(this);
        tvNumber10.setOnClickListener(this);
        tvNumber30.setOnClickListener(this);
        tvNumber66.setOnClickListener(this);
        tvNumber188.setOnClickListener(this);
        llNumberOther.setOnClickListener(this);
        // Cached so selectNumber can put the arrow back after a custom number was shown.
        moreDrawable = getResources().getDrawable(R.drawable.gift_choice_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number_1:
            case R.id.tv_number_10:
            case R.id.tv_number_30:
            case R.id.tv_number_66:
            case R.id.tv_number_188:
                selectNumber(v, true);
                break;
            // The "more" tap skips selectNumber, so no intercept check and no highlight change
            // happen here.
            case R.id.ll_number_other:
                if (clickCallback != null) {
                    clickCallback.onOtherClick(v);
                }
                break;
        }
    }

    private void selectNumber(View v, boolean hasActive) {
        // The default "1" is used only when the tag is not a String. With hasActive false the
        // count is never read.
        String num = "1";
        // 由回调决定是否拦截此次点击
        if (hasActive && v.getTag() instanceof String) {
            num = (String) v.getTag();
            if (clickCallback != null) {
                // A true result from the callback cancels the tap: no highlight change and no
                // onNumberClick.
                if (clickCallback.interceptorClick(num)) {
                    return;
                }
            }
        }
        // All backgrounds are cleared first, so only the view passed in ends up highlighted.
        tvNumber1.setBackgroundResource(0);
        tvNumber10.setBackgroundResource(0);
        tvNumber30.setBackgroundResource(0);
        tvNumber66.setBackgroundResource(0);
        tvNumber188.setBackgroundResource(0);
        llNumberOther.setBackgroundResource(0);
        v.setBackgroundResource(R.drawable.bg_gift_common_number_selected);
        // 如果是"更多"，则不用设置为"更多"
        if (v.getId() != R.id.ll_number_other) {
            // If a custom number was showing, the label goes back to "更多" with its arrow.
            // setBounds is needed because setCompoundDrawables draws using the drawable's own
            // bounds.
            if (!"更多".equals(tvNumberOther.getText().toString())) {
                tvNumberOther.setText("更多");
                moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
                tvNumberOther.setCompoundDrawables(null, null, moreDrawable, null);
            }
        }
        // 如果不需要判断active状态,则不执行后面
        if (!hasActive) {
            // Calls from setNumber stop here, after updating the visuals only.
            return;
        }
        switch (v.getId()) {
            case R.id.tv_number_1:
            case R.id.tv_number_10:
            case R.id.tv_number_30:
            case R.id.tv_number_66:
            case R.id.tv_number_188:
                if (clickCallback != null) {
                    clickCallback.onNumberClick(num);
                }
                break;
            case R.id.ll_number_other:
                if (clickCallback != null) {
                    clickCallback.onOtherClick(v);
                }
                break;
        }
    }

    public void setGiftNumberCallBack(GiftClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setNumber(String num) {
        // A null count leaves the current selection unchanged.
        if (num == null)
            return;
        switch (num) {
            case "1":
                selectNumber(tvNumber1, false);
                break;
            case "10":
                selectNumber(tvNumber10, false);
                break;
            case "30":
                selectNumber(tvNumber30, false);
                break;
            case "66":
                selectNumber(tvNumber66, false);
                break;
            case "188":
                selectNumber(tvNumber188, false);
                break;
            default:
                // Any other string, including "0" or an empty one, highlights "more". The text is
                // set after selectNumber, which skips the label reset for this view, so the number
                // replaces "更多" and the arrow is removed.
                selectNumber(llNumberOther, false);
                tvNumberOther.setText(num);
                tvNumberOther.setCompoundDrawables(null, null, null, null);
                break;
        }
    }


}
