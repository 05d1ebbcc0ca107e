/*
 * A text row that shows one news item's title, padded evenly on every side.
 */
package com.zj.zjsdkplug.internal.item;

import android.content.Context;
import android.widget.TextView;

import com.zj.zjsdkplug.internal.model.NewsItem;

/** a row of the news list: the article's title */
public class NewsItemView extends TextView {
    public NewsItemView(Context context) {
        super(context);
        // Converts 12 dp to pixels by screen density. For example, density 2.0 gives 24 px, and
        // density 1.5 gives 18 px, because the cast truncates any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void bind(NewsItem item) {
        setText(item.title);
    }
}
