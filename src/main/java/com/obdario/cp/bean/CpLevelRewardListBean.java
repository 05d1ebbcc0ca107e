/*
 * Holds one level reward gift as a name and an image url, both plain Strings with no checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP等级奖励礼物
 */
public class CpLevelRewardListBean implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
