package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 商品列表的公告（ProductListBean.bulletin），目前只随列表保存
 */
public class BulletinBean implements Serializable {
}
