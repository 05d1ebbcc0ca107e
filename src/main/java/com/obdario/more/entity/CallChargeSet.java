package com.obdario.more.entity;

import java.io.Serializable;

/**
 * Describes one call-charge option. Every field is a String, including selected.
 */
public class CallChargeSet implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /** 
     * @Fields cid :编号
     */
    private String cid;
    /** 
     * @Fields name :标题
     */
    private String name;
    /** 
     * @Fields desc :描述
     */
    private String desc;
    /** 
     * @Fields extdesc :扩展描述
     */
    private String extdesc;
    /** 
     * @Fields selected :是否为当前选中
     */
    private String selected;
    /** 
     * Creates a new instance of CallChargeSet.
     *  
     * @param cid
     * @param name
     * @param desc
     * @param extdesc
     * @param selected
     */
    public CallChargeSet(String cid, String name, String desc, String extdesc, String selected) {
        super();
        this.cid = cid;
        this.name = name;
        this.desc = desc;
        this.extdesc = extdesc;
        this.selected = selected;
    }
    
    /**
     * 按cid比较，cid为空时使用默认比较
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // Two objects with the same cid are equal even if their other fields differ.
        if (obj != null && obj instanceof CallChargeSet && cid != null) {
            return cid.equals(((CallChargeSet)obj).cid);
        } else {
            // When cid is null or obj is of another type, equality falls back to identity. Two
            // separate objects with null cid are therefore never equal.
            return super.equals(obj);
        }
    }

    /** 
     * Default constructor. 
     */
    
    public CallChargeSet() {
        // Leaves every field null until its setter is called.
        super();
    }

    /**
     * @return the cid
     */
    
    public String getCid() {
        return cid;
    }
    /**
     * @return the desc
     */
    
    public String getDesc() {
        return desc;
    }
    /**
     * @return the extdesc
     */
    
    public String getExtdesc() {
        return extdesc;
    }
    /**
     * @return the name
     */
    
    public String getName() {
        return name;
    }
    /**
     * @return the selected
     */
    
    public String getSelected() {
        return selected;
    }
    /**
     * @param cid the cid to set
     */
    
    public void setCid(String cid) {
        this.cid = cid;
    }
    /**
     * @param desc the desc to set
     */
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * @param extdesc the extdesc to set
     */
    
    public void setExtdesc(String extdesc) {
        this.extdesc = extdesc;
    }
    /**
     * @param name the name to set
     */
    
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @param selected the selected to set
     */
    
    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "CallChargeSet [cid=" + cid + ", name=" + name + ", desc=" + desc + ", extdesc=" + extdesc + ", selected=" + selected + "]";
    }

    /**
     * @return the serialversionuid
     */
    
    public static long getSerialversionuid() {
        // Exposes the fixed serialVersionUID of 1. Changing that value makes previously serialized
        // instances unreadable.
        return serialVersionUID;
    }
}
