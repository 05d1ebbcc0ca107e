/*
 * Maps numeric error codes, given as strings, to string resources and builds the message for a
 * failed request. getErrorMessage turns a blank code into -1, parses it, and looks it up in a
 * static SparseIntArray that holds only -1 and 404. A mapped code replaces the caller's message
 * with the mapped text. An unmapped code keeps the caller's message only when
 * isInMapKeepCustomMessage is true.
 */
package com.rensavio.obdario.commonlibrary.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.R;

public class ErrorMapper {

    public static final int DEFAULT_ERROR_RES = R.string.common_error_req_error;

    private static SparseIntArray ERROR_RES_MAP = new SparseIntArray();
    static {
        // Codes that parseErrorCode cannot read also become -1, so a non-numeric code shows this
        // request-error text.
        ERROR_RES_MAP.put(-1, R.string.common_error_req_error);
        ERROR_RES_MAP.put(404, R.string.common_error_network_faild);
    }

    /**
     * Returns ERROR_NO_MAPPING (-1000) for a code without an entry, e.g. 500.
     */
    public static int getErrorRes(int code) {
        return ERROR_RES_MAP.get(code, ErrorCodes.ERROR_NO_MAPPING);
    }

    public static void logError(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 错误码
     */
    public interface ErrorCodes {

        int ERROR_UNKNOWN = -1;
        int ERROR_NO_MAPPING = -1000;
        /**
         * http error code for not found
         */
        int ERROR_HTTP_NOT_FOUND = 404;
        int ERROR_CODE_719 = 719;
        int ERROR_CODE_9000 = 9000;
        int ERROR_CODE_1001 = 1001;
        int ERROR_CODE_1002 = 1002;
        int ERROR_CODE_1003 = 1003;
        int ERROR_CODE_612 = 612;
        int ERROR_CODE_105 = 105;
        int ERROR_CODE_502 = 502;
    }

    /**
     * Any parse failure, null included, gives -1. For example, "12a" gives -1, and " 404" gives -1
     * because parseInt does not trim.
     */
    public static int parseErrorCode(String errorCode) {
        int intCode = -1;
        try {
            intCode = Integer.parseInt(errorCode);
        } catch (Exception e) {
        }
        return intCode;
    }


    /**
     * For example, code "503" with the flag true returns customMessage unchanged, and with the
     * flag false returns the default text. Code "404" returns common_error_network_faild whatever
     * customMessage holds.
     */
    public static String getErrorMessage(Context mContext, String errorCode, String customMessage, boolean isInMapKeepCustomMessage) {
        String customMsg = customMessage;
        int intErrCode;
        if (StringUtils2.isBlank(errorCode)) {
            errorCode = "-1";
        }

        intErrCode = parseErrorCode(errorCode);
        int errorRes = getErrorRes(intErrCode);
        // Unmapped codes take this branch. Mapped codes, -1 included, go
        // to the next branch.
        if (errorRes == ErrorCodes.ERROR_NO_MAPPING) { // 无法识别的错误代码
            if (!isInMapKeepCustomMessage) {
                customMsg = mContext.getResources().getString(DEFAULT_ERROR_RES);
            }
        } else if (ErrorCodes.ERROR_NO_MAPPING != errorRes) { // 找到错误映射
            try {
                customMsg = mContext.getResources().getString(errorRes);
            }catch (Resources.NotFoundException e) {
                customMsg= mContext.getResources().getString(DEFAULT_ERROR_RES);
                e.printStackTrace();
            }
        }
        return customMsg;
    }

}
