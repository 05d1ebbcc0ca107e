/*
 * Binds the cells of a check-in calendar. A cell with no date hides both its icon and its number.
 * Otherwise it shows the day of the month and an icon chosen by the status code. Status "5" is
 * today, drawn either as a highlighted "今日" label or through the separate today_tv view, depending
 * on showToday.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpClockDateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CpClockDateAdapter extends BaseQuickAdapter<CpClockDateBean, BaseViewHolder> {


    /**
     * Read during binding. Changing it only affects cells bound later; cells already shown keep
     * their look until they are rebound.
     */
    private boolean showToday = false;

    public CpClockDateAdapter(int layoutResId, @Nullable List<CpClockDateBean> data) {
        super(layoutResId, data);
    }

    public void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpClockDateBean item) {
        ImageView clockIv = holder.getView(R.id.clock_iv);
        TextView dateNumTv = holder.getView(R.id.date_num_tv);
        // today_tv is hidden at the start of every bind. Only status "5" with showToday false
        // shows it again, so recycled cells never keep a stale today marker.
        holder.setGone(R.id.today_tv, false);
        if (StringUtils2.isBlank(item.getClock_date())) {
            clockIv.setVisibility(View.GONE);
            dateNumTv.setVisibility(View.GONE);
        } else {
            clockIv.setVisibility(View.VISIBLE);
            dateNumTv.setVisibility(View.VISIBLE);

            // The text, colour, size and padding are reset to the defaults on every bind. The
            // today branch changes all four, and a recycled cell would otherwise keep them.
            dateNumTv.setText(formatDay(item.getClock_date()));
            dateNumTv.setTextColor(Color.parseColor("#D7A3BD"));
            dateNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            dateNumTv.setPadding(0, 0, 0, 0);

            // Statuses "1" to "4" each map to their own icon. Unlisted codes set no image.
            switch (item.getStatus()) {
                case "1":
                    clockIv.setImageResource(R.drawable.icon_cp_clock_status_1);
                    break;
                case "2":
                    clockIv.setImageResource(R.drawable.icon_cp_clock_status_2);
                    break;
                case "3":
                    clockIv.setImageResource(R.drawable.icon_cp_clock_status_3);
                    break;
                case "4":
                    clockIv.setImageResource(R.drawable.icon_cp_clock_status_4);
                    break;
                case "5":
                    // When showToday is set, today borrows the status-3 icon and shows "今日" in
                    // pink at 12dp with 1.67dp of top padding. Otherwise the icon is hidden and
                    // today_tv is shown, while the day number stays visible.
                    if (showToday) {
                        clockIv.setImageResource(R.drawable.icon_cp_clock_status_3);
                        dateNumTv.setText("今日");
                        dateNumTv.setTextColor(Color.parseColor("#ff5589"));
                        dateNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        dateNumTv.setPadding(0, DensityUtils.dp2px(ApplicationBase.instance, 1.67f), 0, 0);
                    } else {
                        clockIv.setVisibility(View.GONE);
                        holder.setGone(R.id.today_tv, true);
                    }
                    break;

            }
        }
    }

    /**
     * Parses the string as yyyyMMdd and returns the day of the month with no leading zero, so a
     * day part of "07" becomes "7". If parsing fails it returns an empty string, which leaves a
     * blank number.
     */
    private String formatDay(String dateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
