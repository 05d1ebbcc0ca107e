/*
 * Builds a month-by-month calendar of the dates that have chat history with one peer, reading them
 * from the local message store rather than the network. doInBackground groups the date list into
 * ChatHistoryDateBean entries titled by year-month. When a month gets its first entry,
 * fillCalendarDays pads that month's day list with blank cells for the weekday offset and with
 * placeholder cells for the earlier days, so each list can be laid out as a week grid.
 * getYearMonth and getDayOfMonth split the yyyy-MM-dd strings used throughout.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatDateHistoryResult;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.chat.entity.DateSearchBean;
import com.obdario.control.init.ApplicationBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChatDateHistoryTask extends BaseAsyncTask<String, String, ChatDateHistoryResult> {
    private String userId;

    public ChatDateHistoryTask(AsyncTaskCallback<ChatDateHistoryResult> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected ChatDateHistoryResult doInBackground(String... params) throws JSONException {
        // The store is opened for the logged-in user's id, and the list is requested for the peer
        // id passed to the constructor.
        List<DateSearchBean> dateSearchBeans = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getDateSearchList(userId);
        // When no dates are found, the callback gets this empty result object, not null.
        ChatDateHistoryResult historyResult = new ChatDateHistoryResult();

        if (EmptyUtils.isNotEmpty(dateSearchBeans)) {

            List<ChatHistoryDateBean> chatHistoryDateBeans = new ArrayList<>();

            // Starts empty, so the first dated entry always opens a new month group unless its
            // month part is itself empty.
            String lastMonth = "";

            for (int i = 0; i < dateSearchBeans.size(); i++) {
                DateSearchBean dateSearchBean = dateSearchBeans.get(i);
                // Entries with no date are skipped entirely.
                if (StringUtils2.isNotEmpty(dateSearchBean.getDate())) {
                    String realDate = dateSearchBean.getDate();
                    String month = getYearMonth(realDate);
                    String day = getDayOfMonth(realDate);
                    // A new group starts whenever the month differs from the previous entry's
                    // month, so entries are expected in month order; a month that reappears later
                    // gets a second group.
                    if (!com.obdario.common.util.StringUtils2.nullToEmpty(lastMonth).equals(month)) {
                        lastMonth = month;
                        ChatHistoryDateBean chatHistoryDateBean = new ChatHistoryDateBean();
                        chatHistoryDateBean.setTitle(month);
                        chatHistoryDateBeans.add(chatHistoryDateBean);
                    }
                    // Fallback for a first entry whose month part equals the initial empty
                    // lastMonth, so there is always a group to append to.
                    if (EmptyUtils.isEmpty(chatHistoryDateBeans)) {
                        ChatHistoryDateBean chatHistoryDateBean = new ChatHistoryDateBean();
                        chatHistoryDateBean.setTitle(month);
                        chatHistoryDateBeans.add(chatHistoryDateBean);
                    }

                    // Entries always go into the most recently added group.
                    ChatHistoryDateBean chatHistoryDateBean = chatHistoryDateBeans.get(chatHistoryDateBeans.size() - 1);
                    if (chatHistoryDateBean.getDateBeans() == null) {
                        chatHistoryDateBean.setDateBeans(new ArrayList<>());
                    }
                    // Only the first entry of a month triggers padding; later entries of the same
                    // month are appended directly, so days between two entries are not filled in.
                    if (EmptyUtils.isEmpty(chatHistoryDateBean.getDateBeans())) {
                        fillCalendarDays(chatHistoryDateBean.getDateBeans(), realDate);
                    }

                    ChatHistoryDateBean.DateBean dateBean = new ChatHistoryDateBean.DateBean();
                    // hasDate is true only for a positive msgId, and the same id is kept as
                    // localId.
                    dateBean.setHasDate(dateSearchBean.getMsgId() > 0);
                    dateBean.setShowDate(day);
                    dateBean.setLocalId(dateSearchBean.getMsgId());
                    dateBean.setRealDate(realDate);
                    dateBean.setShowMonth(month);
                    chatHistoryDateBean.getDateBeans().add(dateBean);
                }
            }
            historyResult.setChatHistoryDateBeans(chatHistoryDateBeans);
        }

        return historyResult;
    }


    //填充时间的下标空格使得对照起来更加真实，每个月的每一天都对应着星期一星期二这些
    private void fillCalendarDays(List<ChatHistoryDateBean.DateBean> days, String sDate) {

        // The yyyy-MM part of the date, used both to find the month's first day and as showMonth
        // on every padding cell.
        String monthDays = getYearMonth(sDate);

        boolean onlyTomorrow = false;
        // Day number of the month's first entry; days 1 up to this value minus one become
        // placeholders.
        int tomorrow = com.obdario.control.util.StringUtils2.parseIntSafe(getDayOfMonth(sDate));
        // Day 1 needs no placeholders, so only the weekday blanks are added.
        if (tomorrow == 1) {
            onlyTomorrow = true;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parses the first day of the month to learn its weekday; if parsing fails, all
            // padding is skipped and the list stays empty.
            Date date = format.parse(monthDays + "-01");
            Calendar ca = Calendar.getInstance();
            if (date != null) {
                ca.setTime(date);
                int week = ca.get(Calendar.DAY_OF_WEEK);
                int lastDay = 0;
                // Maps the weekday to the number of blank cells before day 1 in a grid whose first
                // column is Sunday: Sunday gives 0 through the default branch, Monday 1, and so on
                // up to Saturday 6. A month starting on a Wednesday, for example, gets three
                // blanks.
                switch (week) {
                    case Calendar.MONDAY:
                        lastDay = 1;
                        break;
                    case Calendar.TUESDAY:
                        lastDay = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        lastDay = 3;
                        break;
                    case Calendar.THURSDAY:
                        lastDay = 4;
                        break;
                    case Calendar.FRIDAY:
                        lastDay = 5;
                        break;
                    case Calendar.SATURDAY:
                        lastDay = 6;
                        break;
                    default:
                        break;
                }

                if (days.size() == 0) {
                    // Blank cells have an empty showDate and hasDate false, so they hold the grid
                    // offset without a day number.
                    for (int i = 0; i < lastDay; i++) {
                        ChatHistoryDateBean.DateBean dateBean1 = new ChatHistoryDateBean.DateBean();
                        dateBean1.setHasDate(false);
                        dateBean1.setShowDate("");
                        dateBean1.setShowMonth(monthDays);
                        days.add(dateBean1);
                    }
                    if (onlyTomorrow) {
                        return;
                    }
                    // Worked example: a first entry on day 4 of a month starting on Wednesday
                    // gives 3 blanks plus placeholders 1, 2 and 3, so the caller's day 4 lands as
                    // the seventh cell, in the Saturday column.
                    for (int i = 1; i < tomorrow; i++) {
                        ChatHistoryDateBean.DateBean dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate(String.valueOf(i));
                        dateBean.setShowMonth(monthDays);
                        days.add(dateBean);
                    }

                } else {
                    // Same padding as the empty case, appended after whatever the list already
                    // holds.
                    ChatHistoryDateBean.DateBean lastOne = days.get(days.size() - 1);
                    for (int i = 0; i < lastDay; i++) {
                        ChatHistoryDateBean.DateBean dateBean1 = new ChatHistoryDateBean.DateBean();
                        dateBean1.setHasDate(false);
                        dateBean1.setShowDate("");
                        dateBean1.setShowMonth(monthDays);
                        days.add(dateBean1);
                    }
                    if (onlyTomorrow) {
                        return;
                    }
                    for (int i = 1; i < tomorrow; i++) {
                        ChatHistoryDateBean.DateBean dateBean = new ChatHistoryDateBean.DateBean();
                        dateBean.setHasDate(false);
                        dateBean.setShowDate(String.valueOf(i));
                        dateBean.setShowMonth(monthDays);
                        days.add(dateBean);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // 获取月
    private String getYearMonth(String sDate) {
        // Blank input gives an empty month, which the caller's fallback group handles.
        if (com.obdario.common.util.StringUtils2.isBlank(sDate)) {
            return "";
        }
        // Keeps everything before the last '-', so yyyy-MM-dd becomes yyyy-MM.
        return sDate.substring(0, sDate.lastIndexOf("-"));
    }

    //获取天
    private String getDayOfMonth(String sDate) {
        if (com.obdario.common.util.StringUtils2.isBlank(sDate)) {
            return "";
        }
        // Takes the segment after the last '-', so yyyy-MM-dd yields dd, with any leading zero
        // kept.
        String[] split = sDate.split("-");
        return split[split.length - 1];
    }
}
