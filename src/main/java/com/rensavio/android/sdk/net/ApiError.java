package com.rensavio.android.sdk.net;

/**
 * 接口错误：错误码与提示文字，data 可携带服务端返回的对象（例如 619 余额不足时的数据）。
 * getMessage / getMsg / getErrorMsg / getErrorMessage and getCode / getErrorCode are the same
 * values under the names the callers use; getBody is data.
 */
public class ApiError {

    private int code;
    private String message;
    private Object data;
    private Object tag;
    private Object extra;

    /**
     * data, tag and extra start null.
     */
    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Attaches the popup the server sent, so the error callback gets it as data to show. */
    public void showPopup(Object popup) {
        // data and the popup share one field, so this replaces any data set earlier.
        setData(popup);
    }

    /** setCode / setMessage / setData under the names some tasks use. */
    public void setErrno(int errno) {
        // setErrno, setErrorCode and setCode all write the same code.
        this.code = errno;
    }

    /** Same as getMessage (setContent stores there). */
    public String getContent() {
        return message;
    }

    public void setContent(String content) {
        this.message = content;
    }

    public void setErrorCode(int errorCode) {
        this.code = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    /**
     * Writes the same field that getData and getBody return.
     */
    public void setResult(Object result) {
        this.data = result;
    }

    public Object getBody() {
        return data;
    }

    /**
     * tag and extra are free slots: the constructor never sets them and toString never prints
     * them.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Prints only code and message.
        return "ApiError{code=" + code + ", message=" + message + "}";
    }
}
