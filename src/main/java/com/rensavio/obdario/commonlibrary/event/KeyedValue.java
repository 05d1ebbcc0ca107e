/*
 * Generic key and value pair used as an event payload through EventBusManager.sendEvent, where the
 * key also serves as the event code.
 */
package com.rensavio.obdario.commonlibrary.event;

public class KeyedValue<T> {
    private String key;
    private T value;

    public KeyedValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    /** Same as getKey (the event code). */
    public String getCode() {
        return key;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Leaves value null, for events that carry only a key.
     */
    public KeyedValue(String key) {
        this.key = key;
    }

    public KeyedValue() {
    }
}
