/*
 * Stand-in for the native entry points of a code-protection packer (com.fort.andJni), whose
 * library ships in no registry: the protected bodies (constructors of plain beans, their
 * toString) are done here in Java. cV hands each argument but the trailing selector to the
 * target's next declared field of a fitting type, in order; cL gives the target's set fields as
 * a JSON object.
 */
package com.fort.andJni;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class JniLib1716343241 {

    private JniLib1716343241() {
    }

    public static void cV(Object target, Object... args) {
        Field[] fields = target.getClass().getDeclaredFields();
        int next = 0;
        for (int index = 0; index < args.length - 1; index++) {
            Object value = args[index];
            while (next < fields.length) {
                Field field = fields[next++];
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (fits(field.getType(), value)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                }
            }
        }
    }

    public static Object cL(Object target, Object... args) {
        JSONObject json = new JSONObject();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(target);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json.toString();
    }

    private static boolean fits(Class<?> type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        if (type == int.class) {
            return value instanceof Integer;
        }
        if (type == long.class) {
            return value instanceof Long;
        }
        if (type == boolean.class) {
            return value instanceof Boolean;
        }
        return type.isInstance(value);
    }
}
