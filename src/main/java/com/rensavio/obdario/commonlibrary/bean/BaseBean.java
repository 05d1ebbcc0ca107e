/*
 * Common response fields shared by API result beans. isOk is true only when errno is 0, so every
 * other code, negatives included, counts as failure. A bean whose errno was never set also reads
 * as ok, because an int field defaults to 0.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段：errno 为 0 表示成功，content 为提示文字。
 */
public class BaseBean implements Serializable {

    public int errno;
    public String content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isOk() {
        return errno == 0;
    }
}
