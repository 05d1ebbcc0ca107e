/*
 * Shows a popup list of gift quantities. init builds one row per entry of two parallel string
 * arrays; each row is a map keyed "number" and "word" and drawn by GiftNumberAdapter. anchorType
 * picks the layout: -1 adds an "other number" footer and places the popup by the anchor's screen
 * position, while 0 adds a header and places it from the bottom of the window. With any other
 * anchorType, no extra row is added and show displays nothing. Row clicks go to the
 * GiftNumberListener, if one is set.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.chat.adapter.GiftNumberAdapter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物数量列表PopWindow
 *
 */
public class DefaultGiftNumberListPopWindow implements OnItemClickListener {

    private static final String TAG = "DefaultGiftNumberListPopWindow";

    /**
     * 监听器
     *
     */
    public interface GiftNumberListener {

        /**
         * 用户选择触发
         */
        void onItemSelected(int position, Object item);
    }

    //****参数**************************************************************************************
    private Context context;
    /**
     * Optional; while null, row clicks are ignored.
     */
    private GiftNumberListener listener;
    private PopupWindow popupWindow;
    /**
     * -1 在列表底部添加“其他数量”项并显示在锚点上方；0 在列表顶部添加该项并从底部弹出
     */
    private int anchorType = -1;
    //**********************************************************************************************

    //****初始化**************************************************************************************
    public DefaultGiftNumberListPopWindow(Context context) {
        // The default mode is -1, with a footer row and placement above the anchor.
        init(context, -1);
    }

    public DefaultGiftNumberListPopWindow(Context context, int anchorType) {
        init(context, anchorType);
    }
    //**********************************************************************************************

    /**
     * 初始化
     */
    private void init(Context context, int anchorType) {
        this.anchorType = anchorType;
        this.context = context;
        // The two arrays are paired by index. The loop runs over the number array, so a shorter
        // word array throws ArrayIndexOutOfBoundsException.
        String[] giftNumberArray = context.getResources().getStringArray(R.array.default_option_gift_number_array);
        String[] giftWordArray = context.getResources().getStringArray(R.array.default_option_gift_word_array);
        List<Map<String, String>> strings = new ArrayList<>();
        for (int i = 0; i < giftNumberArray.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("number", giftNumberArray[i]);
            map.put("word", giftWordArray[i]);
            strings.add(map);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setDivider(context.getResources().getDrawable(R.drawable.ms_gift_line));
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setBackgroundResource(R.drawable.ms_gift_bj);
        // The "other number" row is a plain TextView added before setAdapter. It has no data item,
        // so clicking it gives a null item: at position 0 as a header, or at position equal to the
        // array length as a footer.
        if (anchorType == -1) {
            TextView textViewTITLE = new TextView(context);
            textViewTITLE.setText(R.string.other_number);
            textViewTITLE.setTextColor(Color.parseColor("#ff7f00"));
            textViewTITLE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textViewTITLE.setGravity(Gravity.CENTER);
            // 6dp of vertical padding is converted to pixels using the context's display density.
            textViewTITLE.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()),
                    0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
            textViewTITLE.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(textViewTITLE);
        } else if (anchorType == 0) {
            TextView textViewTITLE = new TextView(context);
            textViewTITLE.setText(R.string.other_number);
            textViewTITLE.setTextColor(this.context.getResources().getColor(R.color.defaultcolor));
            textViewTITLE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textViewTITLE.setGravity(Gravity.CENTER);
            textViewTITLE.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DeviceInfoUtils.dpToPx(this.context, 30f)));
            listView.addHeaderView(textViewTITLE);
        }
        listView.setAdapter(new GiftNumberAdapter(this.context, strings));
        listView.setOnItemClickListener(this);
        // The popup is 157dp wide and as tall as its content. Focusable true lets it take touches
        // and the back key.
        popupWindow = new PopupWindow(view, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157, context.getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
        // An empty ColorDrawable is set as the background. On older platform levels, a PopupWindow
        // only closes on outside touch or back when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position, parent.getAdapter().getItem(position));
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(GiftNumberListener listener) {
        this.listener = listener;
    }

    /**
     * 设置取消监听
     */
    public void setOnDismissListener(OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * 显示
     */
    public void show(View anchor) {
        if (anchorType == -1) {
            try {
                final int location[] = new int[2];
                anchor.getLocationOnScreen(location);
                Logger2.log(TAG, "ANCHOR_HEIGHT==" + location[1]);
                // Places the popup's top 300dp above the anchor's top on screen. For example, with
                // the anchor at 1500px and density 3, 300dp is 900px, so y = 600.
                int y = location[1] - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 300f);
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
            } catch (Exception e) {
                // If reading the screen position fails, the anchor's top within its parent is used
                // instead.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
            }
        } else if (anchorType == 0) {
            // With BOTTOM gravity, y is measured up from the window bottom. For example, a
            // grandparent 800px high, a parent at 500 and an anchor at 20 give y = 800 - 20 - 500
            // - 9 = 271.
            int y = ((View) anchor.getParent().getParent()).getHeight() - anchor.getTop() - ((View) anchor.getParent()).getTop() - 9;
            int w = anchor.getWidth() / 2;
            // With CENTER_HORIZONTAL, x shifts from the center. A 1080px real screen width and a
            // 200px anchor give x = 1080 - 100 = 980; a width of 0 or less gives x = 0.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, CommonUtils.getRealScreenWidth() > 0 ? CommonUtils.getRealScreenWidth() - w : 0, y);
        }
    }

    /**
     * 关闭
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /** 关闭弹窗，同 dismiss（礼物面板使用的名字） */
    public void dismissPopup() {
        // Alias of dismiss.
        dismiss();
    }

    public void dismissWindow() {
        // Another alias of dismiss.
        dismiss();
    }
}
