package com.zj.zjsdkplug.internal.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** the "loading more" row at the end of the news list */
public class FooterView extends TextView {
    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("...");
    }
}
