/*
 * Shows a titled row with an optional value text, inflated from its own layout into this
 * FrameLayout.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;

public class UserinfoItemTitleView extends FrameLayout {
    private TextView titleView;
    private TextView valueView;

    public UserinfoItemTitleView(Context context) {
        this(context, null);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks up the title and value views in this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.userinfo_item_title_view, this);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.tv_title_value);
    }

    /**
     * Shows only the title; the value is cleared and hidden, and a null title becomes empty text.
     */
    public void setData(String title) {
        titleView.setText(StringUtils2.nullToEmpty(title));
        valueView.setText("");
        valueView.setVisibility(View.GONE);
    }

    public void setTitleAndValue(String title, String value) {
        titleView.setText(StringUtils2.nullToEmpty(title));
        // A null or empty value hides the value view. Its text is set to "0" but stays hidden
        // until a non-empty value is passed.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(StringUtils2.nullToEmpty(value));
            valueView.setVisibility(View.VISIBLE);
        } else {
            valueView.setText("0");
            valueView.setVisibility(View.GONE);
        }

    }
}
