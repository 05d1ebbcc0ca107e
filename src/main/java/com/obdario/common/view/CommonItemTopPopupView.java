/*
 * Shows a horizontal strip of actions in a popup above an anchor view. The constructor builds the
 * window around a RecyclerView, and setData installs an adapter for the given ItemInfo list and
 * wires its clicks to the listener. show then measures the content and positions it. setData
 * should run before show, because the list stays empty until an adapter is set.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.adapter.CommonItemTopPopupAdapter;
import com.obdario.control.task.ProgressListener;

import java.util.List;

/**
 * 长按条目时在其上方弹出的一排操作（图标 + 文字）；点中某项时把它的 id 交给监听并关闭。
 */
public class CommonItemTopPopupView extends PopupWindow {

    /** 一个操作：id 回传给监听，name 为文字，icon 为图标资源 */
    public static class ItemInfo {
        private final int id;
        private final String name;
        private final int icon;

        public ItemInfo(int id, String name, int icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }
    }

    private final RecyclerView recyclerView;

    public CommonItemTopPopupView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setBackgroundColor(0xCC000000);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches and focus together let a tap outside the window or the back key close
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setData(List<ItemInfo> items, final ProgressListener listener) {
        final CommonItemTopPopupAdapter adapter = new CommonItemTopPopupAdapter(R.layout.item_common_item_top_popup, items);
        // The adapter is captured by the lambda so the tapped position can be mapped back to its
        // ItemInfo.
        adapter.setOnItemClickListener((a, view, position) -> {
            ItemInfo item = adapter.getItem(position);
            // The popup is dismissed before the callback, so the listener runs with it already
            // closed. A null listener or a null item only closes it.
            dismiss();
            if (listener != null && item != null) {
                listener.onProgress(item.getId(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** 显示在 anchor 的上方，水平居中 */
    public void show(View anchor) {
        View content = getContentView();
        // The popup is not laid out yet when shown, so the content is measured without limits to
        // learn its size for the offsets.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown puts the popup's top at the anchor's bottom, so -anchorHeight moves it up
        // to the anchor's top and -contentHeight lifts it fully above. Example: an anchor of
        // 300x100 and content of 200x60 give an xOff of 50 and a yOff of -160.
        showAsDropDown(anchor, xOff, -anchor.getHeight() - content.getMeasuredHeight());
    }
}
