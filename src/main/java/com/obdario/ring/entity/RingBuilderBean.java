/*
 * Carries ten values, nine strings and one boolean, all set through the single constructor. There
 * is no no-argument constructor, so every creation site must supply the full set. Each field also
 * has a setter, so an instance can still be changed after it is built.
 */
package com.obdario.ring.entity;

import java.io.Serializable;

public class RingBuilderBean implements Serializable {

    private static final long serialVersionUID = 21248492808193291L;
    private String type;
    private String rid;
    private String oid;
    private String oid_a;
    private String oid_b;
    private boolean isRingStore;
    private String fromType;         //来源
    private String niceName;        //用户的昵称
    private String userId;          //用户的ID
    private String sex;  //用户的性别

    /**
     * Arguments are positional. Five Strings come before the boolean and four after it, so
     * swapping two of them, say rid and oid, still compiles and only shows up as wrong values at
     * run time. The order is type, rid, oid, oid_a, oid_b, isRingStore, fromType, niceName,
     * userId, sex.
     */
    public RingBuilderBean(String type, String rid, String oid, String oid_a, String oid_b, boolean isRingStore, String fromType, String niceName, String userId, String sex) {
        this.type = type;
        this.rid = rid;
        this.oid = oid;
        this.oid_a = oid_a;
        this.oid_b = oid_b;
        this.isRingStore = isRingStore;
        this.fromType = fromType;
        this.niceName = niceName;
        this.userId = userId;
        this.sex = sex;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid_a() {
        return oid_a;
    }

    public void setOid_a(String oid_a) {
        this.oid_a = oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public void setOid_b(String oid_b) {
        this.oid_b = oid_b;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The boolean field is named isRingStore, so its accessors are isRingStore() and
     * setRingStore(boolean) rather than a doubled prefix.
     */
    public boolean isRingStore() {
        return isRingStore;
    }

    public void setRingStore(boolean ringStore) {
        isRingStore = ringStore;
    }
}
