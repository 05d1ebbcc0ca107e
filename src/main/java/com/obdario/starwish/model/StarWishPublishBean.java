package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 发布星愿结果; content 为提示语
 */
public class StarWishPublishBean extends BaseBean {
}
