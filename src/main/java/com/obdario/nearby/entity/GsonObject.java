package com.obdario.nearby.entity;

/**
 * 把任意对象（如守护/关注分类名的 Map）包一层，便于用 Gson 存成 JSON 再读回。
 */
public class GsonObject {
    /**
     * Declared as Object, so Gson reads the value back as generic maps and lists, with numbers as
     * Double.
     */
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
