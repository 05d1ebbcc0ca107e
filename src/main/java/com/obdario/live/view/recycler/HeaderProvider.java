/*
 * Declares the callback that supplies a group's header text for a list position.
 */
package com.obdario.live.view.recycler;

/**
 * <p>Title: 根据列表数据实现此接口提供每组的内容信息</p>
 */
public interface HeaderProvider {

    String getHeaderText(int pos);

}
