/*
 * Serializable holder for one content string, which callers can only read.
 */
package com.obdario.family.entity;

import java.io.Serializable;

public class FamilyFollowBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
