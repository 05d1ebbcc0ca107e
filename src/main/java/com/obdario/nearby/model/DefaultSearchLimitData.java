/*
 * Wraps a single age_limit String, which stays null until setAge_limit is called; nothing here
 * parses or checks it.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

public class DefaultSearchLimitData implements Serializable {

    private String age_limit;

    public String getAge_limit() {
        return age_limit;
    }

    public void setAge_limit(String age_limit) {
        this.age_limit = age_limit;
    }
}
