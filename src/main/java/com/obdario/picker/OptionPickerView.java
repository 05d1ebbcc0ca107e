/*
 * Builds and shows, on each call to show(), a bottom dialog with a title bar and one to three
 * NumberPicker columns filled from options1, options2 and options3. Builder and HourPickerView
 * write directly into a single OptionPickerView's fields, and show() reads them at that moment, so
 * settings must come before show. Column two shows the options2 group chosen by column one, and
 * column three shows the options3 list chosen by both; moving an earlier column refills the later
 * ones from index 0. On confirm, the chosen indexes are saved into selected, the dialog is
 * dismissed and then the listener receives them.
 */
package com.obdario.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底部弹出的选项选择器，最多三列；二、三列可随前一列联动。
 * 确定后回调 onOptionsSelect(第一列, 第二列, 第三列, 确定按钮)。
 * 选项为 IPickerViewData 时显示 getPickerViewText()，否则显示 toString()。
 */
public class OptionPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Callers take the choice as onOptionsSelect, onTimeSelect, onOptionSelected or onOptionsSelected. */
    public interface HourPickerListener extends OnOptionsSelectListener {
        /**
         * Fans one confirm out to all three names in turn (onTimeSelect, onOptionSelected, then
         * onOptionsSelected), so an implementer overrides whichever one it uses and the others
         * stay empty.
         */
        @Override
        default void onOptionsSelect(int options1, int options2, int options3, View v) {
            onTimeSelect(options1, options2, options3, v);
            onOptionSelected(options1, options2, options3, v);
            onOptionsSelected(options1, options2, options3, v);
        }

        default void onOptionsSelected(int options1, int options2, int options3, View v) {
        }

        default void onTimeSelect(int options1, int options2, int options3, View v) {
        }

        default void onOptionSelected(int options1, int options2, int options3, View v) {
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";
    private boolean cyclic;
    /**
     * Indexes for the three columns. show() uses them as start positions, and confirm overwrites
     * them.
     */
    private final int[] selected = new int[3];
    private List<?> options1 = Collections.emptyList();
    /**
     * Null means there is no second column. Group i belongs to first-column item i.
     */
    private List<? extends List<?>> options2;
    /**
     * Null means there is no third column. options3.get(i).get(j) belongs to first-column item i
     * and second-column item j.
     */
    private List<? extends List<? extends List<?>>> options3;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private NumberPicker[] pickers;
    private String submitText = "确定";
    private String cancelText = "取消";
    /**
     * Null, the default for these style fields, keeps the platform style for that part.
     */
    private Integer titleSize;
    private Integer titleColor;
    private Integer submitColor;
    private Integer cancelColor;
    private Integer titleBgColor;
    private int bgColor = Color.WHITE;
    private Integer contentTextSize;
    /** 弹窗内容的外层容器，其LayoutParams决定弹窗内容的宽高 */
    private ViewGroup container;
    /**
     * False hides the third column even when options3 is set.
     */
    private boolean thirdLevelVisible = true;

    private OptionPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 选择器的参数 */
    public static class Builder {
        protected final OptionPickerView view;

        protected Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionPickerView(context, listener);
        }

        public static Builder create(Context context, OnOptionsSelectListener listener) {
            return new Builder(context, listener);
        }

        public static Builder create(Context context, OnOptionsSelectListener listener, Window window) {
            // When a window is given, its context is used instead of the one passed in.
            return new Builder(window != null ? window.getContext() : context, listener);
        }

        public Builder setTitle(String title) {
            // Null is stored as the empty string.
            view.title = title == null ? "" : title;
            return this;
        }

        public Builder setTitleText(String title) {
            return setTitle(title);
        }

        public Builder setCyclic(boolean cyclic) {
            view.cyclic = cyclic;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            view.setSelectOptions(option1, option2, option3);
            return this;
        }

        /** 高度样式（选项较多时使用），选择器高度自适应 */
        public Builder setHeightStyle(boolean tall) {
            return this;
        }

        public Builder setPicker(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
            view.setLinkedPicker(items1, items2, items3);
            return this;
        }

        public Builder setLinkedPicker(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
            return setPicker(items1, items2, items3);
        }

        /**
         * Returns the same object the setters changed, so it can be shown later with show().
         */
        public OptionPickerView build() {
            return view;
        }

        public void show() {
            view.show();
        }
    }

    /** 带窗口参数的创建方式，窗口仅用于取上下文；选择器总是以底部弹窗显示 */
    public static class HourPickerView extends Builder {
        /** 弹窗内容的容器，可改其LayoutParams调整宽高 */
        public final ViewGroup pickerContainer;
        /**
         * Same object as pickerContainer.
         */
        public final ViewGroup contentContainer;

        public HourPickerView(Context context, HourPickerListener listener) {
            // The cast selects the private constructor. Without it, this call would resolve to
            // this same constructor, because HourPickerListener is the more specific match.
            this(context, (OnOptionsSelectListener) listener);
        }

        private HourPickerView(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
            pickerContainer = new FrameLayout(context);
            pickerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentContainer = pickerContainer;
            // Giving the view a container makes show() place its content inside this FrameLayout
            // and size it to match-parent width and wrap-content height.
            view.container = pickerContainer;
        }

        public static HourPickerView create(Context context, HourPickerListener listener, Window window) {
            return new HourPickerView(window != null ? window.getContext() : context, (OnOptionsSelectListener) listener);
        }

        public static HourPickerView create(Context context, OnOptionsSelectListener listener, Window window) {
            return new HourPickerView(window != null ? window.getContext() : context, listener);
        }

        public HourPickerView setSubmitText(String text) {
            view.submitText = text == null ? "" : text;
            return this;
        }

        public HourPickerView setCancelText(String text) {
            view.cancelText = text == null ? "" : text;
            return this;
        }

        public HourPickerView setTitleSize(int sp) {
            view.titleSize = sp;
            return this;
        }

        public HourPickerView setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public HourPickerView setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public HourPickerView setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public HourPickerView setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public HourPickerView setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public HourPickerView setContentTextSize(int sp) {
            view.contentTextSize = sp;
            return this;
        }

        /** 单位只标在中间一行；此选择器不显示单位，接受后不改变显示 */
        public HourPickerView setCenterLabel(boolean centerOnly) {
            return this;
        }

        public HourPickerView setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            // There is only one flag for all columns, so any true argument makes every column
            // wrap.
            super.setCyclic(cyclic1 || cyclic2 || cyclic3);
            return this;
        }

        public HourPickerView setOutSideCancelable(boolean cancelable) {
            // Applies to both the back key and touches outside the dialog.
            view.setCancelable(cancelable);
            return this;
        }

        public HourPickerView setOutsideCancelable(boolean cancelable) {
            return setOutSideCancelable(cancelable);
        }

        /** 选择器总是以弹窗显示，decorView只用于取上下文 */
        public HourPickerView setDecorView(ViewGroup decorView) {
            return this;
        }

        public HourPickerView setDialog(boolean isDialog) {
            return this;
        }

        public HourPickerView setDialogMode(boolean isDialog) {
            return setDialog(isDialog);
        }

        /** 后面的列随第一列联动：给出按第一列分组的数据时总是联动 */
        public HourPickerView setLinkage(boolean linkage) {
            return this;
        }

        /** 是否显示第三列 */
        public HourPickerView setThirdLevelVisible(boolean visible) {
            view.thirdLevelVisible = visible;
            return this;
        }

        @Override
        public HourPickerView setCyclic(boolean cyclic) {
            super.setCyclic(cyclic);
            return this;
        }

        @Override
        public HourPickerView setSelectOptions(int option1, int option2, int option3) {
            super.setSelectOptions(option1, option2, option3);
            return this;
        }

        @Override
        public HourPickerView setTitleText(String title) {
            super.setTitleText(title);
            return this;
        }

        public HourPickerView setSelectedOptions(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2, option3);
        }
    }

    /**
     * A single list gives a single column.
     */
    public void setPicker(List<?> items) {
        setLinkedPicker(items, null, null);
    }

    public void setItems(List<?> items) {
        setPicker(items);
    }

    public void setPicker(List<?> items1, List<? extends List<?>> items2) {
        setLinkedPicker(items1, items2, null);
    }

    public void setPicker(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
        setLinkedPicker(items1, items2, items3);
    }

    /** 同setPicker */
    public void setOptions(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
        setLinkedPicker(items1, items2, items3);
    }

    /** 同setLinkedPicker */
    public void setLinkedOptions(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
        setLinkedPicker(items1, items2, items3);
    }

    /** 高度样式（选项较多时使用），选择器高度自适应 */
    public void setHeightMode(boolean tall) {
    }

    public void setHeightStyle(boolean tall) {
    }

    public void setLinkedPicker(List<?> items1, List<? extends List<?>> items2) {
        setLinkedPicker(items1, items2, null);
    }

    public void setLinkedPicker(List<?> items1, List<? extends List<?>> items2, List<? extends List<? extends List<?>>> items3) {
        // A null first list becomes empty, so show() still has one blank row. A null later list
        // removes its column.
        this.options1 = items1 == null ? Collections.emptyList() : items1;
        this.options2 = items2;
        this.options3 = items3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setSelectOptions(int option1) {
        // The second and third columns start at index 0.
        setSelectOptions(option1, 0, 0);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /** 返回键和点外部是否关闭 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        // Other items show String.valueOf, so a null item shows "null".
        return String.valueOf(item);
    }

    private static String[] texts(List<?> items) {
        // The array always has at least one entry so the picker's range is never empty: a null or
        // empty list gives [""] and a max value of 0.
        String[] out = new String[Math.max(1, items == null ? 0 : items.size())];
        out[0] = "";
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                out[i] = textOf(items.get(i));
            }
        }
        return out;
    }

    private List<?> column2(int index1) {
        // A missing options2, or a group index past its end, gives null, which fill turns into one
        // blank row.
        return options2 != null && index1 < options2.size() ? options2.get(index1) : null;
    }

    private List<?> column3(int index1, int index2) {
        if (options3 == null || index1 >= options3.size()) {
            return null;
        }
        List<? extends List<?>> lists = options3.get(index1);
        // Works the same way for options3: an index out of range or a null group gives a blank
        // column.
        return lists != null && index2 < lists.size() ? lists.get(index2) : null;
    }

    private static void fill(NumberPicker picker, List<?> items, int value, boolean cyclic) {
        String[] values = texts(items);
        // Clearing the old labels before changing the range keeps the picker from checking a new
        // range against an old, shorter label array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The start index is clamped into range: 5 with three items becomes 2, and -1 becomes 0.
        picker.setValue(Math.max(0, Math.min(value, values.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        // Every call builds a new dialog and new pickers, so changes made after one show take
        // effect on the next.
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels, for example 36px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(cancelText);
        if (cancelColor != null) {
            cancel.setTextColor(cancelColor);
        }
        cancel.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView ok = new TextView(context);
        ok.setText(submitText);
        if (submitColor != null) {
            ok.setTextColor(submitColor);
        }
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }
        if (titleSize != null) {
            titleView.setTextSize(titleSize);
        }
        if (titleBgColor != null) {
            bar.setBackgroundColor(titleBgColor);
        }
        ok.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        // Three columns need both options3 and thirdLevelVisible; otherwise options2 gives two
        // columns, and without it there is one. With options3 set but hidden and options2 null,
        // only one column shows.
        int columns = options3 != null && thirdLevelVisible ? 3 : options2 != null ? 2 : 1;
        pickers = new NumberPicker[columns];
        for (int i = 0; i < columns; i++) {
            pickers[i] = new NumberPicker(context);
            // NumberPicker.setTextSize exists from Android 10 (Q). The sp size is scaled to
            // pixels, so 16sp at a scaledDensity of 3 gives 48px.
            if (contentTextSize != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                pickers[i].setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);

        fill(pickers[0], options1, selected[0], cyclic);
        if (columns > 1) {
            // The second column starts on the group for the first column's clamped start value, at
            // the saved second index.
            fill(pickers[1], column2(pickers[0].getValue()), selected[1], cyclic);
            pickers[0].setOnValueChangedListener((p, oldVal, newVal) -> {
                // Moving the first column resets the second to index 0 and the third to the first
                // list of the new group.
                fill(pickers[1], column2(newVal), 0, cyclic);
                // This listener is set whenever there are two or more columns, so it checks for a
                // third column when it runs.
                if (pickers.length > 2) {
                    fill(pickers[2], column3(newVal, 0), 0, cyclic);
                }
            });
        }
        if (columns > 2) {
            fill(pickers[2], column3(pickers[0].getValue(), pickers[1].getValue()), selected[2], cyclic);
            // Moving the second column keeps the first column as it is and resets the third to
            // index 0.
            pickers[1].setOnValueChangedListener((p, oldVal, newVal) ->
                    fill(pickers[2], column3(pickers[0].getValue(), newVal), 0, cyclic));
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Cancel only dismisses the dialog. The dismiss listener still fires, as it does for the
        // back key and outside touches.
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            int o1 = pickers[0].getValue();
            // Columns that are not shown report 0.
            int o2 = pickers.length > 1 ? pickers[1].getValue() : 0;
            int o3 = pickers.length > 2 ? pickers[2].getValue() : 0;
            // Saving before dismissing means the next show() opens on this choice.
            setSelectOptions(o1, o2, o3);
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(o1, o2, o3, v);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                // Passes this picker as the dismissed object.
                onDismissListener.onDismiss(this);
            }
        });
        if (container != null) {
            // The container may still hold the root from an earlier show and may still be attached
            // to that dialog, so it is emptied and detached before reuse; adding a view that
            // already has a parent throws.
            container.removeAllViews();
            container.addView(root);
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            // The container's own LayoutParams set the size of the dialog content.
            dialog.setContentView(container, container.getLayoutParams());
        } else {
            dialog.setContentView(root);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** 当前选中项 */
    public int[] getSelectOptions() {
        // Returns a copy, so callers cannot change the stored indexes.
        return selected.clone();
    }

    /** 第一列的选项 */
    public List<?> getOptions() {
        // Returns a copy of the first column's items, so changes to it do not reach the picker.
        return new ArrayList<>(options1);
    }
}
