/*
 * Serializable result with a single public list of strings named del_list.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;
import java.util.List;

public class DelUserIdResult implements Serializable {
    public List<String> del_list;
}
