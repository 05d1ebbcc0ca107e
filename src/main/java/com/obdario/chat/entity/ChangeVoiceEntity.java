/*
 * Holds three public int fields for a voice option's title, logo and selected-logo resource ids,
 * plus a private isNew flag.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class ChangeVoiceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int titleResId;
    public int logoResId;
    public int selctedLogoResId;
    private boolean isNew;
}
