/*
 * Renders each name as a TextView and tracks one selected position. getView reuses a TextView
 * convertView or makes a new one, then resets padding, text size, text, icon and background on
 * every call, so recycled rows carry nothing over from a previous position. Its click handler
 * calls setSelection, which redraws the list so the old and new rows swap backgrounds, and then
 * notifies the listener.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 职业选择器（ViewMiddle）左右两列的文字列表：选中项用 selectedBackground，其余用 normalBackground，
 * 有图标时显示在文字左边；文字后可加 extraText。点击一项即选中它并回调 onItemClick。
 */
public class TextAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<String> names;
    private final int selectedBackground;
    private final int normalBackground;
    private final List<Integer> icons;
    private final int paddingLeft;
    private String extraText;
    private float textSize = 15.0F;
    /**
     * -1 means nothing is selected, so every row uses normalBackground.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TextAdapter(Context context, List<String> names, int selectedBackground, int normalBackground,
                       List<Integer> icons, String extraText, int paddingLeft) {
        this.context = context;
        this.names = names;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.icons = icons;
        this.extraText = extraText == null ? "" : extraText;
        this.paddingLeft = paddingLeft;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText == null ? "" : extraText;
    }

    /** 首次显示时选中的一项 */
    public void setInitialSelection(int position) {
        // Does not call notifyDataSetChanged, so rows already drawn keep their old background
        // until they are bound again.
        selectedPosition = position;
    }

    public void setSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 12 dp to pixels for the top, right and bottom padding; the left uses
        // paddingLeft unchanged, in pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(paddingLeft, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(names.get(position) + extraText);
        // Icons are matched by position. A null list, a shorter list or a null entry gives 0,
        // which clears the left drawable.
        int icon = icons != null && position < icons.size() && icons.get(position) != null ? icons.get(position) : 0;
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setBackgroundResource(position == selectedPosition ? selectedBackground : normalBackground);
        // The listener is set on every bind, so it captures the row's current position.
        view.setOnClickListener(v -> {
            setSelection(position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return view;
    }
}
