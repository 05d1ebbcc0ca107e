/*
 * Queues offline-call records and turns each one that is still valid into a call-state signal for
 * the audio/video call manager, one record at a time. enqueueOfflineCall drops expired records and
 * starts processing only when no chain is running and MainTabActivity.instance is set;
 * drainOfflineQueue starts processing later. processNextOfflineCall takes the head of the queue,
 * fetches its call data through OfflineCallTask, and on success or error moves on to the next
 * record. sendCallStateMessage wraps the fetched data as a Base64 JSON "callState" command inside
 * a SIP message and passes it to AVChatManager as received call data.
 */
package com.obdario.chat.message;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.asynctask.OfflineCallTask;
import com.obdario.chat.data.bean.OfflineCallBean;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.common.util.StringUtil;
import com.obdario.view.activity.MainTabActivity;
import com.dorrerel.tools.Base64;

import java.util.LinkedList;

public class OfflineCallManager {
    private static volatile OfflineCallManager instance;
    /**
     * First-in, first-out: records are appended at the tail and taken from index 0.
     */
    private LinkedList<OfflineCallBean> offlineCalls = new LinkedList<>();
    /**
     * True from the moment a record is taken until the queue is found empty. It keeps
     * enqueueOfflineCall and drainOfflineQueue from starting a second chain while one is running.
     */
    private volatile boolean processing = false;

    private OfflineCallManager() {
    }

    public static OfflineCallManager getInstance() {
        if (instance == null) {
            synchronized (OfflineCallManager.class) {
                if (instance == null) {
                    instance = new OfflineCallManager();
                }
            }
        }
        return instance;
    }

    public void drainOfflineQueue() {
        if (processing) return;
        processNextOfflineCall();
    }

    public void enqueueOfflineCall(OfflineCallBean cbean) {
        if (cbean == null) return;
        // valid_time is treated as seconds and scaled to milliseconds before comparing with the
        // clock. A value of 0 therefore always counts as expired and the record is dropped.
        long validTimeMillis = StringUtil.parseLongOrZero(cbean.getValid_time()) * 1000;
        if (System.currentTimeMillis() > validTimeMillis) {
            return;
        }
        offlineCalls.add(cbean);
        if (processing) return;
        // Without MainTabActivity.instance the record stays queued until drainOfflineQueue is
        // called.
        if (MainTabActivity.instance == null) return;
        processNextOfflineCall();
    }

    public void clearOfflineQueue() {
        offlineCalls.clear();
        // Resets the flag even while a task is in flight; when that task's callback runs, it finds
        // an empty queue and sets the flag to false again.
        processing = false;
    }

    private void processNextOfflineCall() {
        if (offlineCalls.size() == 0) {
            processing = false;
            return;
        }
        processing = true;
        // The record leaves the queue before its request runs, so a failed request is not retried;
        // the error callback simply moves on.
        OfflineCallBean pending = offlineCalls.remove(0);
        if (pending == null) {
            processing = false;
            return;
        }
        new OfflineCallTask(new AsyncTaskCallback<OfflineCallDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(OfflineCallDataBean offlineCallDataBean) {
                if (offlineCallDataBean.getData() != null) {
                    sendCallStateMessage(pending.getFrom_uid(), UserSession.getInstance().getUserId(), offlineCallDataBean.getData());
                }
                // Each callback advances the queue itself, so requests run strictly one after
                // another, never in parallel.
                processNextOfflineCall();
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                processNextOfflineCall();
            }
        }, pending.getFrom_uid(), pending.getCallid()).executeTask();
    }

    /**
     * Any exception, whether from building the JSON or from AVChatManager, is swallowed, so a bad
     * record only loses its own signal.
     */
    private void sendCallStateMessage(String fromUid, String toUid, OfflineCallDataBean.DataBean data) {
        if (data == null) return;
        try {
            ObdarioAVCData recallData = new ObdarioAVCData();
            ObdaRioSipMessage sipMessage = new ObdaRioSipMessage();
            org.json.JSONObject jo = new org.json.JSONObject();
            jo.put("cmd", "callState");
            String sendStr = new GsonParser().toJson(data);
            jo.put("data", new org.json.JSONObject(sendStr));
            // The body is the JSON {"cmd":"callState","data":...} Base64-encoded without line
            // breaks, addressed from the caller to the current user.
            sipMessage.setBody(Base64.encodeToString(jo.toString(), Base64.NO_WRAP));
            sipMessage.setFrom(fromUid);
            sipMessage.setTo(toUid);
            recallData.setObdaRioSipMessage(sipMessage);
            // The audio and video models are applied before onCallDataReceived so that the call is
            // handled with them already set; an empty string keeps the current model.
            if (StringUtils2.isNotEmpty(data.getAudioModel())) {
                AVChatManager.getInstance().setAudioModel(StringUtil.parseInt(data.getAudioModel()));
            }
            if (StringUtils2.isNotEmpty(data.getVideoModel())) {
                AVChatManager.getInstance().setVideoModel(StringUtil.parseInt(data.getVideoModel()));
            }
            AVChatManager.getInstance().onCallDataReceived(false, recallData);
        } catch (Exception e) {
        }
    }
}
