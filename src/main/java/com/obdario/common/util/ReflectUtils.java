/*
 * Finds a field by name, private ones included, walking from the object's own class up through
 * each superclass.
 */
package com.obdario.common.util;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectUtils {

    /**
     * 在对象的类及其父类中查找名为 name 的字段；找不到时抛出 NoSuchFieldException
     */
    public static Field getField(Object target, String name) throws NoSuchFieldException {
        // target must not be null, since getClass on null throws NullPointerException.
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        // Reached only after getSuperclass of Object returns null and ends the loop.
        throw new NoSuchFieldException(name);
    }
}
