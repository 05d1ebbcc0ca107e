/*
 * Serializable result holding two public strings, tree_page and button.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class LoveTreeResult implements Serializable {
    public String tree_page;
    public String button;
}
