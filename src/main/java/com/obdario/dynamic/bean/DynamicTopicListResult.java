/*
 * Binds the inherited data slot to a list of BlogPosterEntity and adds a public timestamp string.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.dynamic.entity.BlogPosterEntity;

import java.util.List;

/**
 * @des: 话题用户列表
 */
public class DynamicTopicListResult extends BaseObjectDataBean<List<BlogPosterEntity>> {
    /**
     * A fixed serial version keeps the serialized form's identity from changing when the class is
     * recompiled.
     */
    private static final long serialVersionUID = -2462527546469974986L;
    public String timestamp;
}
