/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), not served on Maven
 * Central under the shrunk names the code calls: a panel at the bottom of the screen (or a dialog)
 * with cancel and submit buttons over one to three wheels, the second wheel following the first
 * when linked lists are given. Built by b.a; k() shows it, m() hands the chosen options to the
 * b_2 listener, b() closes it.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class b {

    /** Told the chosen option of each wheel, and the view that confirmed them. */
    public interface b_2 {
        void a(int options1, int options2, int options3, View v);
    }

    /** Builder. */
    public static class a {
        private final Context context;
        private final b_2 listener;
        private String submitText = "OK";
        private String cancelText = "Cancel";
        private int buttonTextSize = 17;
        private int contentTextSize = 18;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = Color.WHITE;
        private boolean centerLabel = true;
        private boolean[] cyclic = {false, false, false};
        private boolean outsideCancelable = true;
        private boolean dialog;
        private int option1;
        private int option2;
        private ViewGroup decorView;
        private int layoutRes;
        private com.bigkoo.pickerview.e.a customListener;

        public a(Context context, b_2 listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Submit button text. */
        public a b(String text) {
            submitText = text;
            return this;
        }

        /** Cancel button text. */
        public a a(String text) {
            cancelText = text;
            return this;
        }

        /** Button text size, sp. */
        public a g(int size) {
            buttonTextSize = size;
            return this;
        }

        /** Wheel text size, sp. */
        public a d(int size) {
            contentTextSize = size;
            return this;
        }

        /** Title colour. */
        public a l(int color) {
            titleColor = color;
            return this;
        }

        /** Submit button colour. */
        public a h(int color) {
            submitColor = color;
            return this;
        }

        /** Cancel button colour. */
        public a c(int color) {
            cancelColor = color;
            return this;
        }

        /** Button bar background. */
        public a k(int color) {
            titleBgColor = color;
            return this;
        }

        /** Wheel background. */
        public a b(int color) {
            bgColor = color;
            return this;
        }

        /** Whether a wheel's unit shows on its centre item only. */
        public a a(boolean centerOnly) {
            centerLabel = centerOnly;
            return this;
        }

        /** Which wheels go round. */
        public a a(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        /** Whether a tap outside the panel closes it. */
        public a d(boolean cancelable) {
            outsideCancelable = cancelable;
            return this;
        }

        /** Shown as a dialog rather than over the screen's views. */
        public a b(boolean isDialog) {
            dialog = isDialog;
            return this;
        }

        /** Options selected at start. */
        public a a(int options1, int options2) {
            option1 = options1;
            option2 = options2;
            return this;
        }

        /** The view group the panel is laid over. */
        public a a(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /** The caller's own panel layout; its wheels, if any, are used in order. */
        public a a(int layoutRes, com.bigkoo.pickerview.e.a customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }

    private final a builder;
    private final FrameLayout root;
    private final View panel;
    private final List<WheelView> wheels = new ArrayList<>();
    private Dialog dialog;
    private boolean showing;
    private List<?> linkedOptions2;

    private b(a builder) {
        this.builder = builder;
        Context context = builder.context;
        root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.outsideCancelable) {
                    b();
                }
            }
        });
        if (builder.layoutRes != 0) {
            panel = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            collectWheels(panel);
            if (builder.customListener != null) {
                builder.customListener.customLayout(panel);
            }
        } else {
            panel = defaultPanel(context);
        }
        panel.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, lp);
        for (int index = 0; index < wheels.size(); index++) {
            WheelView wheel = wheels.get(index);
            wheel.setTextSize(builder.contentTextSize);
            wheel.setCyclic(index < 3 && builder.cyclic[index]);
            wheel.isCenterLabel(builder.centerLabel);
        }
    }

    private View defaultPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
            }
        });
        TextView title = new TextView(context);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, builder.submitText, builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m(v);
                b();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        panel.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(builder.bgColor);
        for (int index = 0; index < 3; index++) {
            WheelView wheel = new WheelView(context);
            wheels.add(wheel);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);
        return panel;
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(builder.buttonTextSize);
        return button;
    }

    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                collectWheels(group.getChildAt(index));
            }
        }
    }

    /** setPicker: one wheel. */
    public void a(List<?> options1) {
        a(options1, null);
    }

    /** setPicker: the second wheel shows the list at the first wheel's option. */
    public void a(List<?> options1, final List<? extends List<?>> options2) {
        // At most two lists are taken here. A third wheel is always hidden and reports option 0,
        // whereas the real picker also offers a third list linked to the second.
        linkedOptions2 = options2;
        for (int index = 0; index < wheels.size(); index++) {
            wheels.get(index).setVisibility(index == 0 || (index == 1 && options2 != null) ? View.VISIBLE : View.GONE);
        }
        if (wheels.isEmpty()) {
            return;
        }
        final WheelView first = wheels.get(0);
        first.setAdapter(new ArrayWheelAdapter<>(options1));
        first.setCurrentItem(builder.option1);
        if (options2 != null && wheels.size() > 1) {
            final WheelView second = wheels.get(1);
            showSecond(second, first.getCurrentItem());
            second.setCurrentItem(builder.option2);
            first.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    showSecond(second, index);
                }
            });
        }
    }

    private void showSecond(WheelView second, int option1) {
        List<?> items = option1 < linkedOptions2.size() ? (List<?>) linkedOptions2.get(option1) : new ArrayList<>();
        second.setAdapter(new ArrayWheelAdapter<>(items));
    }

    /** show. */
    public void k() {
        if (showing) {
            return;
        }
        showing = true;
        ViewGroup decor = builder.decorView;
        if (decor == null && builder.context instanceof Activity) {
            decor = (ViewGroup) ((Activity) builder.context).getWindow().getDecorView();
        }
        if (builder.dialog || decor == null) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
            dialog.show();
        } else {
            // The panel is added and later removed with no slide animation, unlike the real
            // picker, which animates it in and out.
            decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** returnData: hands the chosen options to the listener. */
    public void m() {
        m(panel);
    }

    private void m(View v) {
        if (builder.listener != null) {
            builder.listener.a(option(0), option(1), option(2), v);
        }
    }

    private int option(int index) {
        return index < wheels.size() ? wheels.get(index).getCurrentItem() : 0;
    }

    private com.bigkoo.pickerview.e.b dismissListener;

    /** setOnDismissListener: told each time the picker closes. */
    public b a(com.bigkoo.pickerview.e.b listener) {
        dismissListener = listener;
        return this;
    }

    /** dismiss. */
    public void b() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dismissListener != null) {
            dismissListener.a(this);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
