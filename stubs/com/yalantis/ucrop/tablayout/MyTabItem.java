/*
 * Stand-in for the tab view inside PictureSelector 2.x's uCrop build (com.yalantis.ucrop.tablayout),
 * not served on Maven Central: a tab title, and a transparent click area over it.
 */
package com.yalantis.ucrop.tablayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MyTabItem extends FrameLayout {
    private final TextView tv_picture_title;
    private final View view_click;

    public MyTabItem(Context context) {
        super(context);
        tv_picture_title = new TextView(context);
        tv_picture_title.setGravity(Gravity.CENTER);
        addView(tv_picture_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view_click = new View(context);
        addView(view_click, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTv_picture_title() {
        return tv_picture_title;
    }

    public View getView_click() {
        return view_click;
    }
}
