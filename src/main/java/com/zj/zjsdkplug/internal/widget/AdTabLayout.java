package com.zj.zjsdkplug.internal.widget;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;

/** the tab bar above the news pages */
public class AdTabLayout extends TabLayout {
    /**
     * There is no (Context, AttributeSet) constructor, so this view can't be inflated from an XML
     * layout.
     */
    public AdTabLayout(Context context) {
        super(context);
    }
}
