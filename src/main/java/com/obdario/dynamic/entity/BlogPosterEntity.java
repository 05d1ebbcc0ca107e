/*
 * Extends BlogEntity with an audit flag stored as a string. A new instance starts with AUDIT_N.
 */
package com.obdario.dynamic.entity;

public class BlogPosterEntity extends BlogEntity {

    private static final long serialVersionUID = -3552033890347679924L;

    /**
     * The yes value is "0" and the no value is "1", so compare against these constants rather than
     * guessing from the digits.
     */
    public static final String AUDIT_Y         = "0";
    public static final String AUDIT_N         = "1";

    private String in_audit                    = AUDIT_N;

    public BlogPosterEntity() {
        super();
    }

    public String getIn_audit() {
        return in_audit;
    }

    public void setIn_audit(String in_audit) {
        this.in_audit = in_audit;
    }

}
