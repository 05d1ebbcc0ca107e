/*
 * Holds a single cp_msg_id string, filled by Gson from the key of that name, and is Serializable
 * so it can be passed whole.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRelieveDataBean  implements Serializable {

    public String getCp_msg_id() {
        return cp_msg_id;
    }

    public void setCp_msg_id(String cp_msg_id) {
        this.cp_msg_id = cp_msg_id;
    }

    private String cp_msg_id;

}
