/*
 * Serializable holder for three strings (a family id, a name and a logo), each read and written
 * through a plain getter and setter with no checks, so null or empty values are kept as given.
 */
package com.obdario.common.entity.pushmessageModel;

import java.io.Serializable;

public class Familybean implements Serializable {

    private String familyid;
    private String familyname;
    private String logo;

    public String getFamilyid() {
        return familyid;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getLogo() {
        return logo;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
