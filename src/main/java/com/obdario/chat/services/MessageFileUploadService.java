/*
 * Starts video uploads for chat messages and tracks each one until it finishes. onStartCommand
 * reads a file path and message id, calls ApiRequests.uploadVideo, and records the pair in
 * pendingUploads. The receiver callbacks treat the upload id as that message id and write the
 * outcome to ChatMessageDao: state 4 on any failure, or state 1 after the server's "mid" has been
 * sent on as a Video message. Each finished upload is removed from the map, and the service stops
 * itself once the map is empty. The DAO is bound in onCreate to the user id stored in shared
 * preferences.
 */
package com.obdario.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFileUploadService extends Service {
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String TAG = "MessageFileUploadService";
    private ChatMessageDao chatDao;
    /**
     * Maps message id to file path. Only emptiness is checked, so a repeated msgId keeps a single
     * entry and one completion callback clears it.
     */
    private LinkedHashMap<String, String> pendingUploads = new LinkedHashMap<>();
    /**
     * Anonymous receiver whose overridden callbacks all key their work on the upload id and share
     * pendingUploads and chatDao with the service.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

        @Override
        public void a(String uploadId, int progress) {
            AppLogs.logWarningWithTag("AbstractUploadServiceReceiver", "The progress of the upload with ID " + uploadId + " is: " + progress);
        }

        @Override
        public void a(String uploadId, Exception exc) {
            AppLogs.logWarningWithTag("AbstractUploadServiceReceiver", "Error in upload with ID: " + uploadId + ". " + exc.getLocalizedMessage());
            if (!TextUtils.isEmpty(uploadId)) {
                MessageFileUploadService.this.updateStatus(uploadId, 4);
                MessageFileUploadService.this.pendingUploads.remove(uploadId);
                MessageFileUploadService.this.stopIfIdle();
            }
        }

        @Override
        public void a(String uploadId, int serverResponseCode, String serverResponseMessage) {
            String mid;
            ChatMessage chatMessage;
            AppLogs.logWarningWithTag("AbstractUploadServiceReceiver", "Upload with ID " + uploadId + " has been completed with HTTP " + serverResponseCode + ". Response from server: " + serverResponseMessage);
            if (!TextUtils.isEmpty(uploadId)) {
                // Any HTTP status other than 200 sets state 4 and removes the entry from
                // pendingUploads, so the service can stop when nothing is left.
                if (serverResponseCode != 200) {
                    MessageFileUploadService.this.updateStatus(uploadId, 4);
                    MessageFileUploadService.this.pendingUploads.remove(uploadId);
                    MessageFileUploadService.this.stopIfIdle();
                } else {
                    // A response body that does not parse to a JSON object falls through to state
                    // 4 below.
                    JSONObject ReadJsonString = OperateJson.ReadJsonString(serverResponseMessage, false);
                    if (ReadJsonString != null) {
                        // A missing or non-numeric "errno" is treated as a failed upload.
                        if (isZeroErrno(OperateJson.getString(ReadJsonString, "errno"))) {
                            AppLogs.logWarningWithTag("Tobin", "消息已上传成功：");
                            try {
                                // A missing "mid" leaves an empty body. The message is still sent
                                // with body "" and marked 1, but the database body is not
                                // overwritten, because of the emptiness check below.
                                mid = ReadJsonString.getString("mid");
                            } catch (JSONException unused) {
                                mid = "";
                            }
                            // With no DAO the message cannot be looked up, so the code takes the
                            // chatMessage == null branch and only tries to set state 4, which
                            // updateStatus also skips without a DAO.
                            if (MessageFileUploadService.this.chatDao != null) {
                                chatMessage = MessageFileUploadService.this.chatDao.getMessageByMsgId(uploadId);
                            } else {
                                chatMessage = null;
                            }
                            if (chatMessage == null) {
                                MessageFileUploadService.this.updateStatus(uploadId, 4);
                            } else {
                                chatMessage.setBody(mid);
                                // The outgoing Video message is built from the stored message
                                // after its body has been replaced by the server's mid, and it
                                // goes to that message's recipient.
                                ChatMessageManager.sendMessageByType("Video", ChatMessageManager.buildClientMsgWithChatters(chatMessage, "Video", "0"), chatMessage.getToUserid());
                                MessageFileUploadService.this.updateStatus(uploadId, 1);
                                if (!(MessageFileUploadService.this.chatDao == null || TextUtils.isEmpty(chatMessage.getBody()))) {
                                    MessageFileUploadService.this.chatDao.updateMessageBody(uploadId, chatMessage.getBody());
                                }
                            }
                        } else {
                            MessageFileUploadService.this.updateStatus(uploadId, 4);
                        }
                    } else {
                        MessageFileUploadService.this.updateStatus(uploadId, 4);
                    }
                    // All three outcomes of a 200 response (success, bad errno, unparseable body)
                    // reach this removal, so each completed upload leaves the map exactly once.
                    MessageFileUploadService.this.pendingUploads.remove(uploadId);
                    MessageFileUploadService.this.stopIfIdle();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Messages are read and written in the DAO of the user whose id is stored under "userid"
        // when the service is created; a later login change is not picked up by a running service.
        this.chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Paired with uploadReceiver.b(this) in onDestroy.
        this.uploadReceiver.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.uploadReceiver.b(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The literal keys match EXTRA_FILE_PATH and EXTRA_MSG_ID.
            String filePath = intent.getStringExtra("filePath");
            String msgId = intent.getStringExtra("msgId");
            // If either extra is missing or empty, the request is ignored.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(msgId)) {
                try {
                    ApiRequests.uploadVideo(getApplicationContext(), msgId, filePath);
                    // The entry is added only after uploadVideo returns, so a call that throws
                    // never leaves a pending entry.
                    this.pendingUploads.put(msgId, filePath);
                } catch (Exception e) {
                    // The failure is reported as a broadcast carrying the message id, status 3 and
                    // the exception. stopIfIdle then stops the service only if no other upload is
                    // still pending.
                    Intent intent2 = new Intent(UploadService.a());
                    intent2.setAction(UploadService.a());
                    intent2.putExtra("id", msgId);
                    intent2.putExtra("status", 3);
                    intent2.putExtra("errorException", e);
                    sendBroadcast(intent2);
                    stopIfIdle();
                }
            }
        }
        // START_NOT_STICKY: a killed service is not restarted and pending
        // uploads are not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Parses the errno text as an int: "0" and "-0" give true, "1" gives false, and null, "", " 0"
     * or "abc" throw NumberFormatException and give false.
     */
    private static boolean isZeroErrno(String value) {
        try {
            return Integer.parseInt(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void stopIfIdle() {
        if (this.pendingUploads.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * State codes are written straight to the message row; without a DAO the call does nothing.
     */
    private void updateStatus(String msgId, int state) {
        ChatMessageDao chatMessageDao = this.chatDao;
        if (chatMessageDao != null) {
            chatMessageDao.updateMessageState(msgId, state);
        }
    }
}
