package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 相册里某条动态的查询结果
 */
public class GalleryBlogBean extends BaseBean {
}
