/*
 * Pairs a publish-permission value with a URL, both starting as empty strings. PermEntity keeps
 * one instance of it as its blog_publish field.
 */
package com.obdario.dynamic.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class BlogPermEntity extends ParserBase implements Serializable {

    private String perm = "";
    private String url  = "";

    public BlogPermEntity(String perm, String url) {
        this.perm = perm;
        this.url = url;
    }

    /**
     * Keeps both empty defaults for callers that fill the fields through the setters.
     */
    public BlogPermEntity() {

    }

    public String getPerm() {
        return perm;
    }

    public String getUrl() {
        return url;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
