/*
 * Inflates a title row with a title, an optional value, and a right-hand area that holds either
 * one coloured text or an emoji-capable list of tips, plus an unset hint, an enter arrow and an
 * expand label. setRightText and setRightGreyText hide the tip list and its container, and setTips
 * hides the right text, so whichever of them runs last decides what the right side shows. Getters
 * expose inner views so callers can adjust them directly, while setTitleParentHeight and
 * setValueLongClick change the title area in place.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.common.manager.FaceGifManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.view.view.InfoTextViewEmoji;

import java.util.List;

public class UserinfoItemTitleView3 extends FrameLayout {

    private TextView expandText;
    private ImageView expandArrow;
    private View expandLayout;
    private RelativeLayout enterLayout;
    private InfoTextViewEmoji infoText;
    private View contentLayout;
    private RelativeLayout titleParentLayout;
    private TextView rightText;
    private TextView titleValueText;
    private TextView titleText;
    private TextView unsetText;

    public UserinfoItemTitleView3(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Binds every child by id from the inflated layout; the constructor calls it only after
     * inflating, and these lookups depend on that order.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleValueText = (TextView) findViewById(R.id.tv_title_value);
        this.rightText = (TextView) findViewById(R.id.tv_right);
        this.unsetText = (TextView) findViewById(R.id.tv_unset);
        this.enterLayout = (RelativeLayout) findViewById(R.id.rel_enter);
        this.titleParentLayout = (RelativeLayout) findViewById(R.id.rl_title_parent);
        this.infoText = (InfoTextViewEmoji) findViewById(R.id.info_text);
        this.contentLayout = findViewById(R.id.ll_layout);
        this.expandLayout = findViewById(R.id.expand_layout);
        this.expandText = (TextView) findViewById(R.id.expand_tv);
        this.expandArrow = (ImageView) findViewById(R.id.expand_arrow_iv);
    }

    public View getExpand_layout() {
        return this.expandLayout;
    }

    public InfoTextViewEmoji getInfo_text() {
        return this.infoText;
    }

    public View getLl_layout() {
        return this.contentLayout;
    }

    public RelativeLayout getRl_title_parent() {
        return this.titleParentLayout;
    }

    public TextView getTv_title() {
        return this.titleText;
    }

    public TextView getTv_title_value() {
        return this.titleValueText;
    }

    /**
     * Shows only the title. The value view is cleared and hidden, as in the empty-value path of
     * setTitleAndValue, except that no "0" placeholder is written.
     */
    public void setData(String title) {
        this.titleText.setText(StringUtils2.nullToEmpty(title));
        this.titleValueText.setText("");
        this.titleValueText.setVisibility(View.GONE);
    }

    /**
     * Only swaps the stored reference. The inflated view stays in the layout, and later calls such
     * as setTips and setRightText act on the view passed in here.
     */
    public void setInfo_text(InfoTextViewEmoji infoTextViewEmoji) {
        this.infoText = infoTextViewEmoji;
    }

    /**
     * Same flow as setRightText but with the grey #8c8c8c colour. A blank text hides and clears
     * the right view and leaves its previous colour unchanged.
     */
    public void setRightGreyText(String text) {
        this.infoText.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        if (StringUtil.isBlank(text)) {
            this.rightText.setText("");
            this.rightText.setVisibility(View.GONE);
            return;
        }
        this.rightText.setText(text);
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setTextColor(Color.parseColor("#8c8c8c"));
    }

    public void setRightText(String text) {
        this.infoText.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        if (StringUtil.isBlank(text)) {
            this.rightText.setText("");
            this.rightText.setVisibility(View.GONE);
            return;
        }
        this.rightText.setText(text);
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setTextColor(Color.parseColor("#ff4553"));
    }

    public void setRl_title_parent(RelativeLayout relativeLayout) {
        this.titleParentLayout = relativeLayout;
    }

    public void setShowEnter(boolean show) {
        this.enterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty list clears the tip view's values and hides it along with its container.
     * Otherwise the face-GIF helper is attached before the values are set, and both views are
     * shown.
     */
    public void setTips(List<String> list) {
        this.rightText.setVisibility(View.GONE);
        if (ObjectUtils.isEmpty(list)) {
            this.infoText.setValue((List) null);
            this.infoText.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
            return;
        }
        this.infoText.setFaceGifHelper(FaceGifManager.getInstance().getFaceGifHelper(this.infoText.getContext()));
        this.infoText.setValue(list);
        this.infoText.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Blank text, as StringUtil.isBlank decides, hides and clears the unset hint; any other text
     * is shown exactly as given.
     */
    public void setUnset(String text) {
        if (StringUtil.isBlank(text)) {
            this.unsetText.setText("");
            this.unsetText.setVisibility(View.GONE);
            return;
        }
        this.unsetText.setText(text);
        this.unsetText.setVisibility(View.VISIBLE);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserinfoItemTitleView3(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view3, this);
        initViews();
    }

    /**
     * Unlike the bracketed form in UserinfoItemTitleView2, the value is shown as is. On empty or
     * null the view holds "0" while hidden, so reading it back through getTv_title_value returns
     * "0".
     */
    public void setTitleAndValue(String title, String value) {
        this.titleText.setText(StringUtils2.nullToEmpty(title));
        if (!TextUtils.isEmpty(value)) {
            this.titleValueText.setText(StringUtils2.nullToEmpty(value));
            this.titleValueText.setVisibility(View.VISIBLE);
            return;
        }
        this.titleValueText.setText("0");
        this.titleValueText.setVisibility(View.GONE);
    }

    /**
     * The layout params are assigned again, not just mutated, because assigning them is what makes
     * the view request a new layout. The height is in pixels or is a LayoutParams constant.
     */
    public void setTitleParentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = this.titleParentLayout.getLayoutParams();
        layoutParams.height = height;
        this.titleParentLayout.setLayoutParams(layoutParams);
    }

    /**
     * The tag carries obj, so a listener shared between rows can read it back with getTag on the
     * clicked view.
     */
    public void setValueLongClick(View.OnLongClickListener onLongClickListener, Object obj) {
        this.titleValueText.setTag(obj);
        this.titleValueText.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Swaps the expand label text and arrow icon between the expanded pair and the collapsed pair;
     * it does not show or hide any content itself.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            this.expandText.setText("收起");
            this.expandArrow.setImageResource(R.drawable.icon_userinfo_auth_shouqi);
            return;
        }
        this.expandText.setText("详情");
        this.expandArrow.setImageResource(R.drawable.icon_userinfo_auth_zhankai);
    }
}
