/*
 * Wraps a single BlogEntity on top of BaseBean; getBlogEntity returns null until setBlogEntity has
 * been called.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.BlogEntity;

public class DynamicDetailResult extends BaseBean {
    private BlogEntity blogEntity;

    public DynamicDetailResult() {
    }

    public BlogEntity getBlogEntity() {
        return this.blogEntity;
    }

    public void setBlogEntity(BlogEntity blogEntity) {
        this.blogEntity = blogEntity;
    }
}
