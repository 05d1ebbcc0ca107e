/*
 * Builds and returns a single-wheel picker whose title, confirm and cancel views come from
 * live_pk_picker, and hands the confirm click straight to the caller. Results pass through static
 * fields, so only the latest picker's choice and confirm flag are kept at any time.
 */
package com.obdario.live.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.b;
import com.obdario.R;

import java.util.List;

/**
 * 直播 PK 设置用的单列选择器：标题栏（取消、标题、确定）加一个滚轮。
 * 确定按钮交给调用方的监听，调用方在其中置 confirmed 并取回选项（m()）、关闭（b()）；
 * 取回选项时 selectedIndex 记下滚轮当前位置，关闭时通知 dismissListener。
 */
public class PickerUtil {

    /** 本次是否点了确定，由调用方设置和清除 */
    public static boolean confirmed = false;
    /** 最近取回的选项位置 */
    public static int selectedIndex = 0;

    public static b showPicker(Activity activity, List<String> items, final String title,
                               final View.OnClickListener confirmListener,
                               com.bigkoo.pickerview.e.b dismissListener) {
        // The one-slot array lets the cancel listener, which is created inside the builder chain,
        // reach the picker that exists only after the chain returns. The slot is filled right
        // afterwards, and the null check ignores any cancel that comes before that.
        final b[] holder = new b[1];
        b picker = new b.a(activity, new b.b_2() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // Only the first wheel's position is kept; options2 and options3 are ignored.
                selectedIndex = options1;
            }
        }).a(R.layout.live_pk_picker, new com.bigkoo.pickerview.e.a() {
            @Override
            public void customLayout(View v) {
                ((TextView) v.findViewById(R.id.tv_picker_title)).setText(title);
                v.findViewById(R.id.tv_picker_confirm).setOnClickListener(confirmListener);
                v.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder[0] != null) {
                            holder[0].b();
                        }
                    }
                });
            }
        }).d(true).a();
        holder[0] = picker;
        picker.a(items);
        picker.a(dismissListener);
        picker.k();
        return picker;
    }
}
