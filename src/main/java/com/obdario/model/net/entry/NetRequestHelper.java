/*
 * Each method sends one request through ApiRequests and fills a TaskMessage that starts with arg1
 * false. Only a successful HTTP 200 reply whose parsed result code is 0 turns arg1 true. On any
 * other 200 reply, arg2 holds the parsed message; when the request fails or the status differs,
 * arg2 holds the raw body. The methods share no state, so they can be called in any order.
 */
package com.obdario.model.net.entry;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.task.TaskMessage;

/**
 * Calls the server APIs and wraps the result in a TaskMessage.
 */
public class NetRequestHelper {

    public static TaskMessage requestGet(String activity , String phone_certify_key) {
        TaskMessage tm = new TaskMessage(false);
        HttpClient.ApiResponse resp = ApiRequests.checkMobile(activity ,phone_certify_key);
        if ( resp.success && resp.code == 200 ) {
            HttpClient.ParsedBody pb = HttpClient.ParsedBody.parse(resp.body, 0);
            // The message is stored before the result code is checked, so a rejected request still
            // carries the server's text.
            tm.setArg2(pb.message);
            if ( pb.resultCode == 0 ) {
                tm.setArg2(pb.message);
                tm.setArg1(true);
            } else {
                tm.setArg2(pb.message);
            }
        } else {
            // A failed request or a status other than 200 leaves arg1 false and passes the raw
            // body on as arg2.
            tm.setArg2(resp.body);
        }

        return tm;
    }

    /**
     * Same result rule as requestGet; only the request differs, with the phone and voice values
     * added.
     */
    public static TaskMessage requestPost(String activity, String phone, String phone_certify_key , String voice) {
        TaskMessage tm = new TaskMessage(false);
        HttpClient.ApiResponse resp = ApiRequests.requestVerifyCode(activity, phone, phone_certify_key, voice);
        if ( resp.success && resp.code == 200 ) {
            HttpClient.ParsedBody pb = HttpClient.ParsedBody.parse(resp.body, 0);
            tm.setArg2(pb.message);
            if ( pb.resultCode == 0 ) {
                tm.setArg2(pb.message);
                tm.setArg1(true);
            } else {
                tm.setArg2(pb.message);
            }
        } else {
            tm.setArg2(resp.body);
        }

        return tm;
    }


    /**
     * Same result rule as requestGet; arg2 holds the raw body when the request itself fails, arg3 the
     * reply's text (getResult) on HTTP 200.
     */
    public static TaskMessage requestForm(String activity ,String mobile ,String password, String certifycode) {
        TaskMessage tm = new TaskMessage(false);
        HttpClient.ApiResponse resp = ApiRequests.resetPassword(activity,mobile,password,certifycode);
        if ( resp.success && resp.code == 200 ) {
            // The full reply body is kept in arg3 before parsing, so the caller sees more than the
            // message.
            tm.setArg3(resp.body);
            HttpClient.ParsedBody pb = HttpClient.ParsedBody.parse(resp.body, 0);
            tm.setArg2(pb.message);
            if ( pb.resultCode == 0 ) {
                tm.setArg2(pb.message);
                tm.setArg1(true);
            } else {
                tm.setArg2(pb.message);
            }
        } else {
            tm.setArg2(resp.body);
        }

        return tm;
    }
}
