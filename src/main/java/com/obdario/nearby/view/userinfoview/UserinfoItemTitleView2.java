/*
 * Inflates one title row that shows a title, an optional bracketed value, a right-hand text and an
 * enter icon. setData and setTitleAndValue share one path that hides the enter icon every time, so
 * setEnterIconVisible has to be called again after either of them to show it.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;

public class UserinfoItemTitleView2 extends FrameLayout {

    private ImageView enterIcon;
    private TextView rightValueText;
    private TextView titleText;
    private TextView titleValueText;

    public UserinfoItemTitleView2(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Looks up the four children by id; it has to run after the layout is inflated in the
     * three-argument constructor, or every field stays null and the setters throw.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.enterIcon = (ImageView) findViewById(R.id.iv_enter_icon);
        this.titleValueText = (TextView) findViewById(R.id.tv_title_value);
        this.rightValueText = (TextView) findViewById(R.id.tv_right_value);
    }

    public void setData(String title) {
        setTitleAndValue(title, "");
    }

    public void setRightData(String text) {
        this.rightValueText.setText(StringUtils2.nullToEmpty(text));
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view2, this);
        initViews();
    }

    /**
     * The enter icon is hidden first. A non-empty value is wrapped in parentheses, so "5" shows as
     * "(5)", while a null or "" value hides the value view and clears it.
     */
    public void setTitleAndValue(String title, String value) {
        this.enterIcon.setVisibility(View.GONE);
        this.titleText.setText(StringUtils2.nullToEmpty(title));
        if (!TextUtils.isEmpty(value)) {
            this.titleValueText.setVisibility(View.VISIBLE);
            this.titleValueText.setText("(" + StringUtils2.nullToEmpty(value) + ")");
            return;
        }
        this.titleValueText.setVisibility(View.GONE);
        this.titleValueText.setText("");
    }

    public void setEnterIconVisible(boolean visible) {
        this.enterIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
