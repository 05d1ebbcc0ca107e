/*
 * Pairs an integer index with a type code in a small mutable holder; the constructor sets both,
 * and either can be changed later through its setter.
 */
package com.obdario.model.entity;

public class ItemTypeInfo {

    /**
     * The two values expected in type; neither the constructor nor setType checks the value
     * against them.
     */
    public final static int TYPE_FIRST    = 1;
    public final static int TYPE_SECOND    = 2;

   private int index;
    /** TYPE_FIRST 或 TYPE_SECOND */
    private int type;

    public ItemTypeInfo(int index,int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
