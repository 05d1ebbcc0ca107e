/*
 * Callback contract for a SIP session: registration state, incoming calls with caller details and
 * JSON data, call state, messages and their delivery status, call quality and traffic, and logs.
 * Every method returns a boolean.
 */
package com.calmevik.dorrerel.sua;

public interface pjsuaCallBack {
    boolean onRegisterStateNotify(int regState);

    boolean onIncomingCallNotify(String callerID, String callerName, String incomingCallId, String calltype,String dataJson);

    boolean onCallStateNotify(int callState, String call_id);

    boolean onMessageRecieved(String remoteID, String sipAddr, String message, String timeStr);

    boolean onMakecallReturn(int callid);

    boolean onCallBpsNotify(float neewLostRate);

    boolean onTalkingID(String callerID);

    boolean onNetStateReportDuringCall(int tag);

    boolean onCallNetworkDataSendAndReceive(int send, int receive);

    boolean onLog(int level, String data);

    boolean onMessageStatus(String call_id, String sipAddr, String body, int status, int scode, String resBody);
}
