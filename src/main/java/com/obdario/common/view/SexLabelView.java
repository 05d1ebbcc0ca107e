/*
 * Renders a gender and age badge as styled text. Each setter stores its value, replacing null with
 * an empty string, and calls refresh. refresh rebuilds the symbol, the text and a new rounded
 * background every time. The setters return this so calls can be chained.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 性别年龄标签：男（"1"）蓝底♂，女（"2"）粉底♀，后接年龄
 */
public class SexLabelView extends AppCompatTextView {

    private String gender = "";
    private String age = "";

    public SexLabelView(Context context) {
        this(context, null);
    }

    public SexLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        refresh();
    }

    public SexLabelView setGender(String gender) {
        this.gender = gender == null ? "" : gender;
        refresh();
        return this;
    }

    public SexLabelView setAge(String age) {
        this.age = age == null ? "" : age;
        refresh();
        return this;
    }

    private void refresh() {
        // Only "2" counts as female. Any other value, including the empty default, shows the male
        // symbol and the other color. Example: setGender("2").setAge("18") shows ♀18.
        boolean female = "2".equals(gender);
        setText((female ? "♀" : "♂") + age);
        GradientDrawable background = new GradientDrawable();
        // The corner radius is 8dp, converted with the display density.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        background.setColor(female ? Color.parseColor("#FF6C9B") : Color.parseColor("#4AA8FF"));
        setBackground(background);
    }
}
