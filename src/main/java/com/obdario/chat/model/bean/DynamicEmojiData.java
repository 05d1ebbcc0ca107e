/*
 * Describes one dynamic emoji entry with seven String fields: id, dynamic_key, name, tag,
 * single_anim, svga and url. It has no logic beyond accessors.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class DynamicEmojiData implements Serializable {

    private String dynamic_key;
    private String id;
    private String name;
    /**
     * single_anim, svga and url are independent Strings, and nothing here picks one over another,
     * so a caller that falls back between them must null-check each.
     */
    private String single_anim;
    private String svga;
    private String tag;
    private String url;

    public String getDynamic_key() {
        return dynamic_key;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSingle_anim() {
        return single_anim;
    }

    public String getSvga() {
        return svga;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setDynamic_key(String dynamic_key) {
        this.dynamic_key = dynamic_key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSingle_anim(String single_anim) {
        this.single_anim = single_anim;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
