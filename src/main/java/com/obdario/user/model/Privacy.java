package com.obdario.user.model;

import java.io.Serializable;

/**
 * One privacy (invisibility) switch of the user, parsed by Gson from the user's invisible_list
 * and the settings' more_list: id names the switch (e.g. "badge_invisible"), name is the label
 * shown on its row, status is "1" on and "0" off.
 */
public class Privacy implements Serializable {

    /**
     * id is the value to look a switch up by; name is only for display.
     */
    private String id;
    private String name;
    /**
     * A string compared with "1" or "0"; null matches neither value.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
