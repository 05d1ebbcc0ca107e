/*
 * Stand-in for ARouter's entry point under the shrunk name some callers use
 * (com.alibaba.android.arouter.c.a), which the served arouter-api doesn't have: f() is the router,
 * a(path) builds the postcard, both handed on to the served ARouter.
 */
package com.alibaba.android.arouter.c;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a {

    private static final a INSTANCE = new a();

    private a() {
    }

    /** ARouter.getInstance(). */
    public static a f() {
        return INSTANCE;
    }

    /** build(path). */
    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
