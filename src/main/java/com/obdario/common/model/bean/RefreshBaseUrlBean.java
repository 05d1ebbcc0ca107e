/*
 * Carries three strings: a base URL, a help URL and a real_ip value. Each stays null until set and
 * is stored exactly as given, with no check that it is a well-formed URL or address.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class RefreshBaseUrlBean implements Serializable {
    private String base_url;
    private String help_url;
    private String real_ip;

    public String getBase_url() {
        return this.base_url;
    }

    public String getHelp_url() {
        return this.help_url;
    }

    public String getReal_ip() {
        return this.real_ip;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public void setReal_ip(String real_ip) {
        this.real_ip = real_ip;
    }
}
