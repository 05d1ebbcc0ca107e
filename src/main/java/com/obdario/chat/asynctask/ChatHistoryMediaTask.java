/*
 * Loads the stored chat messages with one peer from a per-user message DAO on a background thread
 * and turns them into a flat list of labelled sections for a media history result. runInBackground
 * fetches the messages and, when there are any, hands them to groupMessagesByMonth, which appends
 * its output to the list the caller passes in. Messages are grouped into runs that share a
 * formatted year-month. Each run becomes a label-only entry (item type 0) followed by an entry
 * holding its messages (item type 1). When the newest section is the current month, that month's
 * messages from the current week are moved into a separate section at the end.
 */
package com.obdario.chat.asynctask;

import android.annotation.SuppressLint;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatPicVideoHistoryResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.HistoryVideoPicModel;
import com.obdario.control.init.ApplicationBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChatHistoryMediaTask extends BaseAsyncTask<String, String, ChatPicVideoHistoryResult> {
    /**
     * peerId and startTime are passed unchanged to the DAO query; startTime is also copied into
     * every result, even an empty one.
     */
    private String peerId;
    private long startTime;

    public ChatHistoryMediaTask(AsyncTaskCallback<ChatPicVideoHistoryResult> callback, String peerId, long startTime) {
        super(callback);
        this.peerId = peerId;
        this.startTime = startTime;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected ChatPicVideoHistoryResult runInBackground(String... strings) throws JSONException {
        // The DAO instance is chosen by the logged-in user's id and is queried with this peer and
        // start time.
        List<ChatMessage> messageList = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getMessagesSince(peerId, startTime);
        ArrayList<HistoryVideoPicModel> result = new ArrayList<>();
        ChatPicVideoHistoryResult historyResult = new ChatPicVideoHistoryResult();
        historyResult.setStartTime(startTime);
        // With no messages the result carries only the start time, and its model list is never
        // set.
        if (EmptyUtils.isEmpty(messageList)) {
            return historyResult;
        }

        this.groupMessagesByMonth(result, messageList);
        historyResult.setHistoryVideoPicModels(result);
        return historyResult;
    }

    @SuppressLint("SimpleDateFormat")
    private void groupMessagesByMonth(List<HistoryVideoPicModel> finalResult, List<ChatMessage> messageList) {
        if (finalResult == null) {
            finalResult = new ArrayList<>();
        }
        List<HistoryVideoPicModel> allLodLst = new ArrayList<>();
        int i = 0;
        if (EmptyUtils.isNotEmpty(messageList)) {
            String month = "";
            // Groups come from consecutive runs of the same month string, not from a lookup, so
            // input order matters: months A, A, B, A yield three groups A, B, A.
            for (; i < messageList.size(); i++) {
                ChatMessage mode;
                mode = messageList.get(i);
                Date uploadTiemStr = new Date(mode.getCreateTime());
                // The creation time is formatted as year and month in the default time zone, so
                // two messages share a group only when their formatted strings match.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                String dateString = sdf.format(uploadTiemStr);
                if (!StringUtil.nullToEmpty(month).equals(dateString)) {
                    HistoryVideoPicModel i1 = new HistoryVideoPicModel();
                    i1.setMoth(dateString);
                    i1.setItemType(1);
                    i1.setMessageList(new ArrayList<ChatMessage>());
                    allLodLst.add(i1);
                    month = dateString;
                }
                // Every entry in allLodLst is created with item type 1, so this holds once the
                // first group exists; inserting at index 0 reverses the message order inside each
                // group.
                if (EmptyUtils.isNotEmpty(allLodLst) && allLodLst.get(allLodLst.size() - 1).getItemType() == 1) {
                    if (allLodLst.get(allLodLst.size() - 1).getMessageList() == null) {
                        allLodLst.get(allLodLst.size() - 1).setMessageList(new ArrayList<ChatMessage>());
                    }
                    allLodLst.get(allLodLst.size() - 1).getMessageList().add(0, mode);
                }
            }
        }
        // Each group is followed by a label entry for the same month, giving G1, L1, G2, L2; the
        // reverse below turns this into L2, G2, L1, G1, so labels precede their groups and the
        // first-built group ends up last.
        for (i = 0; i < allLodLst.size(); i++) {
            finalResult.add(allLodLst.get(i));
            HistoryVideoPicModel message = new HistoryVideoPicModel();
            message.setItemType(0);
            message.setMoth(allLodLst.get(i).getMoth());
            finalResult.add(message);
        }
        Collections.reverse(finalResult);
        // With at least one group the list has two or more entries, and the last one is the
        // first-built group, whose month is compared with the current month.
        if (finalResult != null && finalResult.size() > 1) {
            HistoryVideoPicModel model = finalResult.get(finalResult.size() - 1);
            String modelMonth = model.getMoth();

            Date uploadTiemStr = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
            String nowMonth = sdf.format(uploadTiemStr);

            if (StringUtil.nullToEmpty(modelMonth).equals(nowMonth)) {
                // The last two entries are that group's label and the group itself, and both are
                // relabelled as the current month.
                finalResult.get(finalResult.size() - 2).setMoth("本月");
                finalResult.get(finalResult.size() - 1).setMoth("本月");
                if (EmptyUtils.isNotEmpty(model.getMessageList())) {
                    List<ChatMessage> weekMessages = new ArrayList<>();
                    for (i = 0; i < model.getMessageList().size(); i++) {
                        ChatMessage message = model.getMessageList().get(i);
                        // Each pass computes the same boundary: Monday 00:00:00.000 of the current
                        // week in the default zone.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.clear(Calendar.MINUTE);
                        c.clear(Calendar.SECOND);
                        c.clear(Calendar.MILLISECOND);
                        c.setFirstDayOfWeek(Calendar.MONDAY);
                        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                        long startWeekTime = c.getTimeInMillis();
                        // The window runs from Monday up to Monday plus 604,800,000 ms, which is
                        // seven days; the int product fits because it is below Integer.MAX_VALUE.
                        if (message.getCreateTime() >= startWeekTime && message.getCreateTime() < 7 * 24 * 60 * 60 * 1000 + startWeekTime) {
                            weekMessages.add(message);
                        }
                    }
                    if (EmptyUtils.isNotEmpty(weekMessages)) {
                        // If every current-month message falls in this week, the emptied group and
                        // its label are dropped so that no empty section remains.
                        model.getMessageList().removeAll(weekMessages);
                        if (EmptyUtils.isEmpty(model.getMessageList())) {
                            finalResult.remove(finalResult.size() - 1);
                            finalResult.remove(finalResult.size() - 1);
                        }
                        // The week section is appended as label then group after all other
                        // entries, and its messages keep the order they had in the month group.
                        HistoryVideoPicModel week1 = new HistoryVideoPicModel();
                        week1.setMoth("本周");
                        week1.setItemType(0);
                        finalResult.add(week1);
                        HistoryVideoPicModel week2 = new HistoryVideoPicModel();
                        week2.setMoth("本周");
                        week2.setItemType(1);
                        week2.setMessageList(weekMessages);
                        finalResult.add(week2);
                    }
                }
            }
        }
    }
}
