package com.obdario.chat.view.viewflow;

/**
 * viewflow的回调接口
 */
public interface ViewFlowsCallback extends MyViewFlows.ViewFlowsListener {
    /**
     * 配置MyViewFlows属性
     */
    public void setViewFlows(MyViewFlows flows);

    /**
     * 设置bounds
     */
    public void setBounds(int left, int top, int right, int bottom);
}
