package com.rensavio.obdario.commonlibrary.bean;

/**
 * 带 data 对象的接口返回：errno / content 之外，data 为具体数据，可能为 null。
 */
public class BaseObjectDataBean<T> extends BaseBean {

    /**
     * Check isOk first. data can be null whether or not the call succeeded.
     */
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
