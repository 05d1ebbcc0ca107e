/*
 * Implements a Writer that appends everything to an in-memory StringBuilder, so text written
 * through Writer APIs can be read back with toString or getBuilder. close and flush do nothing, so
 * writing still works after close.
 */
package com.obdario.live.utils;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private static final long serialVersionUID = -146927496096066153L;
    private final StringBuilder builder;

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    /**
     * A non-null builder is shared, not copied: writes land in the caller's builder, and a null
     * argument gets a fresh one.
     */
    public StringBuilderWriter(StringBuilder builder) {
        this.builder = builder != null ? builder : new StringBuilder();
    }

    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value) {
        this.builder.append(value);
        return this;
    }

    public Writer append(CharSequence value, int start, int end) {
        this.builder.append(value, start, end);
        return this;
    }

    public void close() {
    }

    public void flush() {
    }

    /**
     * A null string is ignored rather than appended.
     */
    public void write(String value) {
        if (value != null) {
            this.builder.append(value);
        }

    }

    /**
     * A null array is ignored. Offset and length are checked by StringBuilder, which throws if
     * they fall outside the array.
     */
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            this.builder.append(value, offset, length);
        }

    }

    /**
     * Returns the live builder, so changes made through it show up in later writes and in
     * toString.
     */
    public StringBuilder getBuilder() {
        return this.builder;
    }

    public String toString() {
        return this.builder.toString();
    }
}
