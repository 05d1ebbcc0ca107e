/*
 * Fetches one month of clock dates for a user and lays them out for a week grid. doRequest turns
 * monthText, written in MONTH_PATTERN, into a yyyyMM string for ApiRequests.getCpClockMonth and
 * parses the reply into a CpClockDateResult. When the date list is non-empty, padDateList reads
 * the first entry's clock_date and prepends blank entries so that date lands in its weekday
 * column, Sunday first. The list inside the returned result is changed in place.
 */
package com.obdario.cp.task;

import android.annotation.SuppressLint;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpClockDateBean;
import com.obdario.cp.bean.result.CpClockDateResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class CpClockDateTask extends CpBaseTask<String, String, CpClockDateResult> {
    /**
     * Month label in MONTH_PATTERN form; toYearMonth converts it, and any text it cannot parse is
     * sent unchanged.
     */
    private String monthText;
    private String userId;
    public static final String MONTH_PATTERN = "yyyy年M月";
    public static final String DAY_PATTERN = "yyyy年M月d日";

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpClockDateTask(AsyncTaskCallback<CpClockDateResult> callback, String monthText, String userId) {
        super(callback);
        this.monthText = monthText;
        this.userId = userId;
    }

    /**
     * Padding runs only when the result, its data and a non-empty date list all exist; otherwise
     * the parsed result is returned as is, and a failed or empty response gives null.
     */
    @Override
    protected CpClockDateResult doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpClockMonth(userId, toYearMonth(monthText));
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            CpClockDateResult result = JsonUtil.fromJson(content, CpClockDateResult.class);
            if (null != result && null != result.getData() && EmptyUtils.isNotEmpty(result.getData().getDate_list())) {
                String date = result.getData().getDate_list().get(0).getClock_date();
                padDateList(result.getData().getDate_list(), date);
            }
            return result;
        }

        return null;
    }

    /**
     * 按首个日期的星期几，在列表前补空白日期
     *
     * @param dateString
     */
    @SuppressLint("SimpleDateFormat")
    private void padDateList(List<CpClockDateBean> dataList, String dateString) {

        // No locale is given, so the default one applies; a first date that does not match
        // yyyyMMdd raises ParseException and leaves the list untouched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = sdf.parse(dateString);
            Calendar cal = Calendar.getInstance();
            if (date != null) {
                cal.setTime(date);
                int num = 0;
                // Maps the weekday to its column in a Sunday-first week, Sunday 0 up to Saturday
                // 6. A first date on a Thursday gives num 4, so four blanks fill indexes 0 to 3
                // and the real date sits at index 4.
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        num = 1;
                        break;
                    case Calendar.TUESDAY:
                        num = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        num = 3;
                        break;
                    case Calendar.THURSDAY:
                        num = 4;
                        break;
                    case Calendar.FRIDAY:
                        num = 5;
                        break;
                    case Calendar.SATURDAY:
                        num = 6;
                        break;
                    case Calendar.SUNDAY:
                        num = 0;
                        break;
                }
                List<CpClockDateBean> tempList = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    CpClockDateBean bean = new CpClockDateBean();
                    bean.setClock_date("");
                    tempList.add(bean);
                }
                if(EmptyUtils.isNotEmpty(tempList)){
                    // Inserting at index 0 keeps the existing entries in order after the blanks;
                    // the list must allow insertion, and when num is 0 nothing is added.
                    dataList.addAll(0, tempList);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private String toYearMonth(String monthText) {
        // Parses the month label and reformats it as year plus two-digit month, so month 5 becomes
        // 05 in the yyyyMM output; on ParseException the original text is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(MONTH_PATTERN, Locale.getDefault());
        try {
            Date parse = sdf.parse(monthText);
            return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthText;
    }
}
