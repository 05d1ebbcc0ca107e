/*
 * Declares no fields besides serialVersionUID, so its instances carry no data.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态详情页“更多”菜单的一项（接口随动态下发）
 */
public class BlogDetailsMoreActionBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
