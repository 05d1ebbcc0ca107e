/*
 * Wraps one BlogPermEntity under blog_publish. That entity is created at construction, so
 * getBlog_publish returns an object with empty values until a setter replaces it, and a setter may
 * also set it to null.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class PermEntity implements Serializable {
    private static final long serialVersionUID = -5396362518415540020L;

    private BlogPermEntity    blog_publish     = new BlogPermEntity();

    public BlogPermEntity getBlog_publish() {
        return blog_publish;
    }

    public void setBlog_publish(BlogPermEntity blog_publish) {
        this.blog_publish = blog_publish;
    }

    public PermEntity() {
        super();
    }

}
