/*
 * Gives every thread it creates a name built from the name passed in plus a running number.
 */
package com.zj.zjsdkplug.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为 "zj-<name>-<序号>" 的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * incrementAndGet makes the first thread "zj-<name>-1", and concurrent newThread calls never
     * get the same number.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(java.lang.String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "zj-" + name + "-" + count.incrementAndGet());
    }

}
