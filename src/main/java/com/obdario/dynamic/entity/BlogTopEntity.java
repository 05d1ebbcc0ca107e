/*
 * Holds one banner entry at the top of a list: an ad picture, corner text and a link URL. Unlike
 * BlogImageEntity it has no defaults, so each getter returns null until its setter is called.
 */
package com.obdario.dynamic.entity;

public class BlogTopEntity {

    private String adpic;

    private String corner_text;

    private String url;

    public String getAdpic() {
        return adpic;
    }

    public String getCorner_text() {
        return corner_text;
    }

    public String getUrl() {
        return url;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
