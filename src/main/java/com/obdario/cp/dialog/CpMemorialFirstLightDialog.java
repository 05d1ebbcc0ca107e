/*
 * Shows a dialog that asks for one date, displays it in a text field, and hands it back inside the
 * supplied bean through the inherited callback. The constructor inflates the layout and wires the
 * listeners, so setData can run before show, and onCreate later attaches the inflated view.
 * Tapping the date field opens a picker seeded from the field's current text. The picker writes a
 * zero-padded year-month-day string back into the field and enables the confirm button, and
 * confirm copies that string into the bean.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.DateUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpMemorialFirstBean;
import com.obdario.view.custom.pickerview.DatePicker3;

import java.util.Calendar;

/**
 * 第一次点亮提醒弹窗
 */
public class CpMemorialFirstLightDialog extends BaseDialog {

    private RelativeLayout itemLayout;
    private TextView titleTv, sureTv, chooseTimeTv;
    private ImageView iconIv;
    /**
     * Bean given to setData; the confirm handler overwrites its day with the field text before
     * passing it on.
     */
    private CpMemorialFirstBean bean;

    public CpMemorialFirstLightDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            // The transparent window background lets only the inflated layout's own drawing show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cp_memorial_first, null);
        initViews();
    }

    private void initViews() {
        titleTv = contentView.findViewById(R.id.title_tv);
        iconIv = contentView.findViewById(R.id.icon_iv);
        sureTv = contentView.findViewById(R.id.tv_sure);
        chooseTimeTv = contentView.findViewById(R.id.choose_time_tv);
        itemLayout = contentView.findViewById(R.id.rl_item);

        // 防止点击穿透到遮罩层
        itemLayout.setOnClickListener(v -> {});

        // 点击选择日期
        chooseTimeTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The picker is seeded from whatever the field shows now, so reopening it starts
                // at the last chosen date.
                showDatePicker(chooseTimeTv.getText().toString());
            }
        });

        // 确认按钮
        sureTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Only a blank field is rejected with a toast. The dialog stays open in every
                // case, and the bean reaches the callback with index 0 only when a callback is
                // set.
                String time = chooseTimeTv.getText().toString();
                if (StringUtils2.isBlank(time)) {
                    ToastUtil.show("请选择时间");
                } else {
                    if (callback != null) {
                        bean.setDay(time);
                        callback.onClick(0, bean);
                    }
                }
            }
        });

        // 点击外部关闭
        contentView.findViewById(R.id.click_view).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is sized from ApplicationBase's screen width and height through adaptWidth
        // and adaptHeight, rather than wrapping its content.
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth),
                        adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setData(CpMemorialFirstBean bean) {
        this.bean = bean;
        if (bean != null) {
            titleTv.setText(bean.getTitle());
            ImageLoadHelper.getInstance().displayWithPlaceholder(iconIv.getContext(), (Object) bean.getIcon(), iconIv, 0);
            // With a null bean the field keeps its previous text, and that text alone decides
            // whether confirm is enabled below.
            chooseTimeTv.setText(DateUtil.dotCoverBar(bean.getDay()));
        }
        sureTv.setEnabled(StringUtils2.isNotEmpty(chooseTimeTv.getText().toString()));
    }

    /** 弹出日期选择器，可选范围为今天往前 80 年 */
    private void showDatePicker(String currentValue) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // 解析当前值
        if (StringUtils2.isNotEmpty(currentValue)) {
            // Only text with at least three dash-separated parts is parsed, so "12-03-05" gives
            // year 12, month index 2 and day 5; any other text keeps today's date as the start.
            String[] nums = currentValue.split("-");
            if (EmptyUtils.isNotEmpty(nums) && nums.length >= 3) {
                year = com.obdario.control.util.ParseUtil.parseIntSafe(nums[0]);
                if (year <= 0) year = 1995;
                // Field months are one-based while Calendar months are zero-based, so "03" becomes
                // 2; a result below zero keeps the current month.
                month = com.obdario.control.util.ParseUtil.parseIntSafe(nums[1]) - 1;
                if (month < 0) month = c.get(Calendar.MONTH);
                day = com.obdario.control.util.ParseUtil.parseIntSafe(nums[2]);
                if (day <= 0) day = c.get(Calendar.DAY_OF_MONTH);
            }
        }

        DatePicker3.Builder builder =
                DatePicker3.Builder.create(context,
                        (date, v) -> {
                            // Date.getYear counts from 1900 and getMonth from zero, so both are
                            // shifted back; month 3 and day 5 are padded to "-03-05".
                            int y = date.getYear() + 1900;
                            int m = date.getMonth() + 1;
                            int d = date.getDate();
                            String dateText = y + "-" +
                                    (m < 10 ? "0" + m : String.valueOf(m)) + "-" +
                                    (d < 10 ? "0" + d : String.valueOf(d));
                            chooseTimeTv.setText(dateText);
                            sureTv.setEnabled(true);
                        }, getWindow());

        Calendar setC = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the month's end, such as 31 in a 30-day
        // month, rolls into the next month instead of failing.
        setC.set(year, month, day);
        builder.setDate(setC);

        Calendar minC = Calendar.getInstance();
        // The selectable range runs from the same day 80 years ago up to today, so no future date
        // can be picked.
        minC.set(c.get(Calendar.YEAR) - 80, c.get(Calendar.MONTH), c.get(Calendar.DATE));
        Calendar maxC = Calendar.getInstance();
        maxC.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        builder.setRangeDate(minC, maxC);

        builder.build().show();
    }
}
