package com.obdario.view.model.bean;

/**
 * A remark change: the user and the new remark (the "EVENT_CODE_0028" value, see StringPair).
 */
public abstract class RemarkBean {

    /**
     * Subclasses supply both values; getUserid only forwards to this.
     */
    public abstract String getUserId();

    public abstract String getRemark();

    /** getUserId under the name the message tab uses. */
    public String getUserid() {
        return getUserId();
    }
}
