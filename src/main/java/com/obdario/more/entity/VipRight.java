/*
 * Serializable bean for one VIP right, with three string fields that default to empty strings.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * One VIP right of the cached VIP_INFOS "rights" list: its name, icon url and (html) description.
 */
public class VipRight implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized copies readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Because of the empty defaults, the getters return "" rather than null unless a setter stores
     * null.
     */
    private String name = "";
    private String img_url = "";
    private String description = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Debug text that lists all three fields.
        return "VipRight [name=" + name + ", img_url=" + img_url + ", description=" + description + "]";
    }
}
