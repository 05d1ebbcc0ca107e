/*
 * Builds a vertical menu of text rows in a popup that drops below an anchor. setItems turns each
 * ListDialogBean into a padded TextView whose click reports its menu id and the bean to the
 * listener. The listener field is read at click time, so it may be set before or after setItems. A
 * click does not dismiss the window.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdario.control.task.ProgressListener;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.List;

/**
 * 锚点下方弹出的菜单列表，点击一项回调 onProgress(菜单 id, 该项)
 */
public class CommonListPopupWindow extends PopupWindow {
    private final Context context;
    private final LinearLayout container;
    private ProgressListener itemClickListener;

    public CommonListPopupWindow(Context context) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setItemClickListener(ProgressListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<ListDialogBinder.ListDialogBean> items) {
        // Clearing first makes a repeated setItems replace the rows instead of appending to them.
        container.removeAllViews();
        // 12dp is converted to pixels. With density 2 that gives each row 24px of vertical and
        // 48px of horizontal padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (final ListDialogBinder.ListDialogBean item : items) {
            TextView textView = new TextView(context);
            textView.setText(item.getName());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onProgress(item.getMenuId(), item);
                }
            });
            container.addView(textView);
        }
    }

    public void show(View anchor) {
        // Shows the popup at the anchor's bottom-left corner with no offset.
        showAsDropDown(anchor);
    }
}
