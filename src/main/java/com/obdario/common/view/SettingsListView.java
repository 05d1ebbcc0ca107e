/*
 * Both constructors end up in the two-argument one, which removes the divider and its height, uses
 * a transparent selector and sets the cache color hint to 0.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置页列表：无分割线、无点击高亮的 ListView
 */
public class SettingsListView extends ListView {

    public SettingsListView(Context context) {
        this(context, null);
    }

    public SettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        setCacheColorHint(0);
    }
}
